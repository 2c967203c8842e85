/*
 * Holds the frame rate and duration limits for video restyling as nullable integers, with defaults
 * used when a value is not supplied. The class implements Parcelable by hand. writeToParcel writes
 * a presence flag and then a value for each field, and CREATOR reads them back in the same order.
 * The write and read order must stay in step.
 */
package com.obvinix.firebaseAnalytics.config.remoteExtract.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as um4

@Keep
data class AiVideoRestyle(
    @um4("frameRate")
    var frameRate: Int? = 2,
    @um4("maxDuration")
    var maxDuration: Int? = 15,
    @um4("minDuration")
    var minDuration: Int? = 7
) : Parcelable {

    // Each nullable value is written as a presence flag followed by the value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The properties are var, so each one is copied into a local variable first to allow a
        // smart cast to Int.
        val frameRate = this.frameRate
        if (frameRate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(frameRate)
        }
        val maxDuration = this.maxDuration
        if (maxDuration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(maxDuration)
        }
        val minDuration = this.minDuration
        if (minDuration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(minDuration)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AiVideoRestyle> {
        /**
         * Each argument reads a flag and then, only if the flag is non-zero, the value. For
         * example, 1,2,0,1,15 restores frameRate=2, maxDuration=null and minDuration=15.
         */
        override fun createFromParcel(parcel: Parcel): AiVideoRestyle {
            return AiVideoRestyle(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<AiVideoRestyle?> {
            return arrayOfNulls(size)
        }
    }
}
