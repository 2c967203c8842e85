/*
 * Holds a code, an optional empty Data and a string list, and passes them through an Android
 * Parcel. writeToParcel writes code, a presence int, Data's marker int if present, then the list,
 * and createFromParcel reads them back in that order. Any new field must be added at the same
 * position on both sides.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MinVersion(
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
                    // The marker int is read and thrown away, which keeps the read position in
                    // step with Data.writeToParcel.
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
        val CREATOR = object : Parcelable.Creator<MinVersion> {
            override fun createFromParcel(parcel: Parcel): MinVersion {
                return MinVersion(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<MinVersion?> {
                return arrayOfNulls(size)
            }
        }
    }



    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        // The 0 or 1 flag lets createFromParcel tell a null data apart without reading into Data;
        // only after 1 does it call Data.CREATOR.
        if (data == null) {dest.writeInt(0)}
        else { dest.writeInt(1)
            data!!.writeToParcel(dest,flags)}
        dest.writeStringList(value)
    }

    override fun describeContents(): Int {
        return 0
    }
}
