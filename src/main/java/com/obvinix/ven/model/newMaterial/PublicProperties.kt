/*
 * Carries two optional nested objects, materialConfig and originalFileId, across an Android
 * Parcel. For each field in declaration order, writeToParcel writes an int presence flag (0 for
 * null, 1 otherwise) and then, when the field is present, that object's own parcel data. CREATOR
 * reads the same sequence back, so both sides must keep this exact order.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName as um4

@Keep
@StabilityInferred(parameters = 0)
data class PublicProperties(@um4("material_config")
                            var materialConfig: MaterialConfig?,
                            @um4("original_file_id")
                            var originalFileId: OriginalFileId?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PublicProperties?> =
            object : Parcelable.Creator<PublicProperties?> {
                // Each readInt consumes one presence flag. A nonzero flag hands the parcel
                // position to the nested CREATOR, which must consume exactly what that type's
                // writeToParcel wrote before the second flag is read.
                override fun createFromParcel(source: Parcel): PublicProperties {
                    return PublicProperties(
                        if (source.readInt() == 0) {
                            null
                        } else MaterialConfig.CREATOR.createFromParcel(source),
                        if (source.readInt() == 0) {
                            null
                        } else OriginalFileId.CREATOR.createFromParcel(source),
                        )
                }

                override fun newArray(size: Int): Array<PublicProperties?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (materialConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            materialConfig?.writeToParcel(dest, flags)
        }
        if (originalFileId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            originalFileId?.writeToParcel(dest, flags)
        }
    }
}
