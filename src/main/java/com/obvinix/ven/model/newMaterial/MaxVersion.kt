/*
 * Holds a code, an optional empty Data and a string list, and round-trips them through an Android
 * Parcel. The parcel layout is code, presence flag, Data's marker int when present, then the list.
 * Each write must have a matching read in createFromParcel.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MaxVersion(
    @SerializedName("code")
    var code: String?,
    @SerializedName("data")
    var data: Data?,
    @SerializedName("value")
    var value: List<String>?
): Parcelable {
    @Keep
    class Data: Parcelable {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Data> {
                override fun createFromParcel(parcel: Parcel): Data {
                    // Data's writeToParcel always writes 1; the read ignores the value and only
                    // skips past it.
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
        val CREATOR = object : Parcelable.Creator<MaxVersion> {
            override fun createFromParcel(parcel: Parcel): MaxVersion {
                return MaxVersion(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<MaxVersion?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * For example, code "a", non-null data and a list of two strings are written as "a", 1, 1 and
     * the list; with null data the middle part is a single 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        if (data == null) {dest.writeInt(0)}
        else { dest.writeInt(1)
            data!!.writeToParcel(dest,flags)}
        dest.writeStringList(value)
    }

    override fun describeContents(): Int {
        return 0
    }
}
