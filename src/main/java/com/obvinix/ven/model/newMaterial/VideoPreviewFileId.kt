/*
 * Holds a response with a code, an optional nested file record and a list of string values, and
 * moves it across an Android Parcel. writeToParcel and the Parcel constructor must stay mirror
 * images: first the code string, then a 0 or 1 presence int, then the nested record's fields when
 * the int is 1, then the string list. The nested Data record uses the same flag scheme for its two
 * nullable ints. Any field added, removed or reordered in one method must change in the other, or
 * later reads pick up the wrong values.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@Keep
@StabilityInferred(parameters = 0)
data class VideoPreviewFileId(
    @SerializedName("code")
    var code: String?,
    @SerializedName("data")
    var `data`: Data?,
    @SerializedName("value")
    var value: List<String>?
) : Parcelable {
    // A leading int flag marks whether the nested data is present
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList()
    ) {
    }

    /**
     * The order of writes here sets the read order in the Parcel constructor; a null data adds
     * only the 0 flag and none of Data's fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        val data = this.`data`
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Data writes its fields inline into the same parcel, right after the 1 flag, which is
            // where Data.CREATOR.createFromParcel reads them.
            data.writeToParcel(dest, flags)
        }
        dest.writeStringList(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Keep
    @StabilityInferred(parameters = 0)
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
        var size: Int?
    ) : Parcelable {
        // Nullable ints are stored as a presence flag followed by the value
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        ) {
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(cdnUrl)
            dest.writeString(hash)
            val id = this.id
            // For example, id = 7 is written as 1 then 7, while a null id is written as 0 alone,
            // so the reader must check the flag before reading a second int.
            if (id == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(id)
            }
            dest.writeString(name)
            val size = this.size
            if (size == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(size)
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

    companion object CREATOR : Parcelable.Creator<VideoPreviewFileId> {
        override fun createFromParcel(parcel: Parcel): VideoPreviewFileId {
            return VideoPreviewFileId(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<VideoPreviewFileId?> {
            return arrayOfNulls(size)
        }
    }
}
