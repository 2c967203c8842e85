/*
 * Groups nine nullable nested values, each of its own Parcelable type, and makes them Parcelable
 * so they can travel inline inside CategoryDetail. writeToParcel and the reading constructor
 * follow one pattern: a presence int, then the nested object's own encoding. The two must keep the
 * same field order, since the Parcel stream is positional and each nested object's length is set
 * only by its own writeToParcel.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IndependentProperties(
    @SerializedName("is_free")
    var isFree: IsFree?,
    @SerializedName("independent_config")
    var independentConfig: MaterialConfig?,
    @SerializedName("material_lang")
    var materialLang: MaterialLang?,
    @SerializedName("max_version")
    var maxVersion: MaxVersion?,
    @SerializedName("min_version")
    var minVersion: MinVersion?,
    @SerializedName("thumbnail_file_id")
    var thumbnailFileId: ThumbnailFileId?,
    @SerializedName("video_preview_file_id")
    var videoPreviewFileId: VideoPreviewFileId?,
    @SerializedName("video_height")
    var videoHeight: VideoSize?,
    @SerializedName("video_width")
    var videoWidth: VideoSize?
) : Parcelable {
    // Each value is preceded by a presence flag (1 = present, 0 = null).
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) IsFree.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) MaterialConfig.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) MaterialLang.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) MaxVersion.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) MinVersion.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) ThumbnailFileId.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) VideoPreviewFileId.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) VideoSize.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) VideoSize.createFromParcel(parcel) else null
    )

    /**
     * Writes nine flag-prefixed entries; with every field null the output is exactly nine zero
     * ints, and the reading constructor then reads nine flags and builds no nested objects.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (isFree != null) {
            dest.writeInt(1)
            isFree?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (independentConfig != null) {
            dest.writeInt(1)
            independentConfig?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (materialLang != null) {
            dest.writeInt(1)
            materialLang?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (maxVersion != null) {
            dest.writeInt(1)
            maxVersion?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (minVersion != null) {
            dest.writeInt(1)
            minVersion?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (thumbnailFileId != null) {
            dest.writeInt(1)
            thumbnailFileId?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (videoPreviewFileId != null) {
            dest.writeInt(1)
            videoPreviewFileId?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        // videoHeight and videoWidth are both VideoSize, so swapping their order here without
        // swapping the reads would raise no error but would silently exchange height and width.
        if (videoHeight != null) {
            dest.writeInt(1)
            videoHeight?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (videoWidth != null) {
            dest.writeInt(1)
            videoWidth?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Returns 0, reporting no special objects such as file descriptors in the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Required by the Parcelable contract; CategoryDetail calls createFromParcel directly after
     * reading its own presence flag, so that flag is not part of this object's layout.
     */
    companion object CREATOR : Parcelable.Creator<IndependentProperties> {
        override fun createFromParcel(parcel: Parcel): IndependentProperties {
            return IndependentProperties(parcel)
        }

        override fun newArray(size: Int): Array<IndependentProperties?> {
            return arrayOfNulls(size)
        }
    }
}
