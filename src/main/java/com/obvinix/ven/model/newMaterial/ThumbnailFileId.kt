/*
 * Flattens a thumbnail record into a Parcel and rebuilds it: a code string, an optional Data block
 * holding file details, and a string list. The outer writeToParcel writes code, then a presence
 * flag followed by Data's own fields, then the list. CREATOR reads in that identical order, so
 * adding or reordering a field means changing both sides together.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName as um4

@Keep
@StabilityInferred(parameters = 0)
data class ThumbnailFileId(@um4("code")
                           var code: String?,
                           @um4("data")
                           var data: Data?,
                           @um4("value")
                           var value: List<String>?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThumbnailFileId?> =
            object : Parcelable.Creator<ThumbnailFileId?> {
                // Strings and the list are read directly because readString and
                // createStringArrayList round-trip null themselves; only Data needs a separate 0/1
                // flag.
                override fun createFromParcel(source: Parcel): ThumbnailFileId {
                    return ThumbnailFileId(
                        source.readString(),
                        if (source.readInt() == 0) {
                            null
                        } else Data.CREATOR.createFromParcel(source),
                        source.createStringArrayList()
                    )
                }

                override fun newArray(size: Int): Array<ThumbnailFileId?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data?.writeToParcel(dest, flags)
        }
        dest.writeStringList(value)
    }

    /**
     * Every field is nullable and mutable. Its parcel layout is self-contained, so the outer class
     * can embed it after a single presence flag and continue reading right after it.
     */
    @Keep
    @StabilityInferred(parameters = 0)
    data class Data(@um4("cdn_url")
                    var cdnUrl: String?,
                    @um4("hash")
                    var hash: String?,
                    @um4("id")
                    var id: Int?,
                    @um4("name")
                    var name: String?,
                    @um4("size")
                    var size: Int?) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data?> = object : Parcelable.Creator<Data?> {
                // Reads cdnUrl, hash, a flagged id, name, then a flagged size. For an id of 42 the
                // parcel holds 1 then 42. A null id is just 0, so the second readInt is skipped.
                override fun createFromParcel(source: Parcel): Data {
                    return Data(
                        source.readString(),
                        source.readString(),
                        if (source.readInt() == 0) {
                            null
                        } else source.readInt(),
                        source.readString(),
                        if (source.readInt() == 0) {
                            null
                        } else source.readInt(),
                        )
                }

                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The Int fields use a 0/1 flag because writeInt cannot express null, while strings go
         * straight to writeString, which encodes null on its own.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(cdnUrl)
            dest.writeString(hash)
            if (id == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                id?.let { dest.writeInt(it) }
            }
            dest.writeString(name)
            if (size == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                size?.let { dest.writeInt(it) }
            }
        }
    }
}
