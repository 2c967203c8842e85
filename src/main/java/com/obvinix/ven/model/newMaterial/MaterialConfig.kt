/*
 * Carries a code, an optional empty Data object and a string list, with JSON keys set by
 * @SerializedName, and flattens them into an Android Parcel. The writer emits code, a 0 or 1
 * presence flag, Data's single marker int if present, then the list. The reader in the companion
 * must consume those values in exactly that sequence.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MaterialConfig(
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
                    // Data has no fields, so this one int is its whole parcel form; skipping the
                    // read would leave it in place to be misread as the list's length.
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
        val CREATOR = object : Parcelable.Creator<MaterialConfig> {
            override fun createFromParcel(parcel: Parcel): MaterialConfig {
                // Arguments are evaluated left to right, which keeps the reads in the order
                // writeToParcel wrote them; a null value list, written by writeStringList as
                // length -1, comes back as null from createStringArrayList.
                return MaterialConfig(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<MaterialConfig?> {
                return arrayOfNulls(size)
            }
        }
    }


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
