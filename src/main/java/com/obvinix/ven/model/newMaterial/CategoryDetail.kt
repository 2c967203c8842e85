/*
 * Holds one material entry, parsed from JSON by its SerializedName keys, and carries it between
 * Android components as a Parcelable. The secondary constructor and writeToParcel must walk the
 * fields in the same order, because a Parcel has no field names and each read resumes wherever the
 * previous read stopped. Nested PublicProperties, IndependentProperties and Translation objects
 * are written and read inline through their own writeToParcel and createFromParcel, so their
 * layouts become part of this one.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CategoryDetail(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("material_id")
    var materialId: String? = null,
    @SerializedName("public_properties")
    var publicProperties: PublicProperties? = null,
    @SerializedName("independent_properties")
    var independentProperties: IndependentProperties? = null,
    @SerializedName("listing_status")
    var listingStatus: Int? = null,
    @SerializedName("publish_status")
    var publishStatus: Int? = null,
    @SerializedName("create_time")
    var createTime: Int? = null,
    @SerializedName("update_time")
    var updateTime: Int? = null,
    var productMaterialCategoryId: String? = null,
    var productMaterialCategoryName: Translation? = null

) : Parcelable {
    // Nullable non-string values are preceded by a presence flag (1 = present, 0 = null).
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) PublicProperties.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) IndependentProperties.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) Translation.createFromParcel(parcel) else null,
    )

    /**
     * Writes strings directly and every other field as a flag int followed by its payload, so a
     * null Int costs one int and a present one costs two; for example listingStatus = 3 writes 1
     * then 3, while a null listingStatus writes only 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(materialId)
        if (publicProperties != null) {
            dest.writeInt(1)
            publicProperties?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (independentProperties != null) {
            dest.writeInt(1)
            independentProperties?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (listingStatus != null) {
            dest.writeInt(1)
            listingStatus?.let { dest.writeInt(it) }
        } else {
            dest.writeInt(0)
        }
        if (publishStatus != null) {
            dest.writeInt(1)
            publishStatus?.let { dest.writeInt(it) }
        } else {
            dest.writeInt(0)
        }
        if (createTime != null) {
            dest.writeInt(1)
            createTime?.let { dest.writeInt(it) }
        } else {
            dest.writeInt(0)
        }
        if (updateTime != null) {
            dest.writeInt(1)
            updateTime?.let { dest.writeInt(it) }
        } else {
            dest.writeInt(0)
        }
        // productMaterialCategoryId sits after the four Int fields, matching its position in the
        // reading constructor; moving it here alone would shift every later read.
        dest.writeString(productMaterialCategoryId)
        if (productMaterialCategoryName != null) {
            dest.writeInt(1)
            productMaterialCategoryName?.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework can find it when unparcelling; newArray returns a
     * null-filled array for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<CategoryDetail> {
        override fun createFromParcel(parcel: Parcel): CategoryDetail {
            return CategoryDetail(parcel)
        }

        override fun newArray(size: Int): Array<CategoryDetail?> {
            return arrayOfNulls(size)
        }
    }
}
