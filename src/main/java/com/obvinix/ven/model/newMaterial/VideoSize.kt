/*
 * Holds a response with a code, an optional nested Data marker and a list of string values, and
 * moves it across an Android Parcel. The outer object writes a 0 or 1 presence int for Data, and a
 * present Data then writes one more int of its own. So a present Data takes two ints in the parcel
 * and an absent one takes one.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

@Keep
@StabilityInferred(parameters = 0)
data class VideoSize(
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

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        val data = this.`data`
        if (data == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data.writeToParcel(dest, flags)
        }
        dest.writeStringList(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    @Keep
    @StabilityInferred(parameters = 0)
    class Data() : Parcelable {
        // The class has no fields; only a marker int is stored
        constructor(parcel: Parcel) : this() {
            // The value is read and dropped only to move the parcel position past the int that
            // writeToParcel wrote, keeping the string list that follows aligned.
            parcel.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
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

    companion object CREATOR : Parcelable.Creator<VideoSize> {
        override fun createFromParcel(parcel: Parcel): VideoSize {
            // Rebuilds the object by reading fields in the same order writeToParcel wrote them.
            return VideoSize(parcel)
        }

        override fun newArray(size: Int): Array<VideoSize?> {
            return arrayOfNulls(size)
        }
    }
}
