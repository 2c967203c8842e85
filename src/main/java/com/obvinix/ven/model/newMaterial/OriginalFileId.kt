/*
 * Describes a response with a code, an optional nested Data record and a list of string values,
 * and copies both levels through a Parcel. OriginalFileId writes code, then Data behind a presence
 * flag, then the string list. Data writes its five fields, with flags only before the numeric
 * ones. Each parcel constructor reads in that exact order, so any field added or moved must be
 * changed in both places.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OriginalFileId(
    @SerializedName("code")
    var code: String?,
    @SerializedName("data")
    var data: Data?,
    @SerializedName("value")
    var value: List<String?>?
) : Parcelable {
    /**
     * The string list needs no separate flag because writeStringList and createStringArrayList
     * record null and the element count themselves.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        // Nullable data is preceded by a flag: 0 for null, 1 for present
        val data = this.data
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            data.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OriginalFileId> {
        override fun createFromParcel(parcel: Parcel): OriginalFileId {
            return OriginalFileId(parcel)
        }

        override fun newArray(size: Int): Array<OriginalFileId?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Nested record of cdnUrl, hash, id, name and size. Strings go straight through writeString,
     * while the boxed Int and Long need explicit flags because Parcel has no nullable primitive
     * writer.
     */
    @Keep
    data class Data(
        @SerializedName("cdn_url")
        var cdnUrl: String?,
        @SerializedName("hash")
        var hash: String?,
        @SerializedName("id")
        var id: Int?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("size")
        var size: Long?
    ) : Parcelable {
        /**
         * Reads cdnUrl, hash, a flag and the id, name, then a flag and the size. For id = 7 and
         * size = null the numeric parts are 1, 7 and later 0, so size comes back null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cdnUrl)
            parcel.writeString(hash)
            // Nullable numbers are preceded by a flag: 0 for null, 1 for present
            val id = this.id
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
            parcel.writeString(name)
            val size = this.size
            if (size == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeLong(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(parcel)
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }

}
