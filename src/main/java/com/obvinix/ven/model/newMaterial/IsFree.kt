/*
 * Holds a code, an optional Data payload and a string list, and copies them through an Android
 * Parcel in one fixed order: code, a presence int for data, Data's own int when present, then the
 * list. The companion CREATOR reads that same order back, so writeToParcel and createFromParcel
 * must change together.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 是否免费实体类
 * @property code String?
 * @property data Data?
 * @property value List<String>?
 */
@Keep
data class IsFree(
    @SerializedName("code")
    var code: String?,
    @SerializedName("data")
    var data: Data?,
    @SerializedName("value")
    var value: List<String>?
): Parcelable {
    @Keep
    class Data: Parcelable{
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Data> {
                override fun createFromParcel(parcel: Parcel): Data {
                    // The value is dropped, but reading it moves the parcel past the 1 that
                    // writeToParcel wrote, so the list that follows lines up.
                    parcel.readInt()
                    return Data()
                }

                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IsFree> {
            override fun createFromParcel(parcel: Parcel): IsFree {
                return IsFree(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<IsFree?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        // With data present the parcel gets 1 and then Data's own 1; with null data it gets only
        // 0, which createFromParcel maps back to null.
        if (data == null) {dest.writeInt(0)}
        else { dest.writeInt(1)
            data!!.writeToParcel(dest,flags)}
        dest.writeStringList(value)
    }

    override fun describeContents(): Int {
        return 0
    }
}
