/*
 * Holds one category entry, made of an item list, paging info and an id, and copies it through an
 * Android Parcel. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them: list, then pager, then id. Nested CategoryDetail and Pager values go through their
 * own CREATOR and writeToParcel, so any change to a field's order or encoding on one side must be
 * made on the other too.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

@Keep
data class NewMaterialCategoryBean(
    @SerializedName("list")
    var list: List<CategoryDetail?>?,
    @SerializedName("pager")
    val pager: Pager?,
    @SerializedName("product_material_category_id")
    var productMaterialCategoryId: String?
) : Parcelable {
    /**
     * Reading the list takes a presence flag, then the size, then one flag per element. For
     * example, the ints 1, 2, 0, 1 followed by one CategoryDetail give [null, detail].
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val items = ArrayList<CategoryDetail?>(size)
            for (index in 0 until size) {
                items.add(if (parcel.readInt() == 0) null else CategoryDetail.CREATOR.createFromParcel(parcel))
            }
            items
        },
        if (parcel.readInt() == 0) null else Pager.CREATOR.createFromParcel(parcel),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a flag: 0 for null, 1 for present
        val list = this.list
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the elements so the reader can presize the ArrayList and knows
            // how many element flags follow. An empty list writes 1, 0 and reads back as empty,
            // not null.
            parcel.writeInt(list.size)
            for (detail in list) {
                if (detail == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    detail.writeToParcel(parcel, flags)
                }
            }
        }
        if (pager == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pager.writeToParcel(parcel, flags)
        }
        parcel.writeString(productMaterialCategoryId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewMaterialCategoryBean> {
        override fun createFromParcel(parcel: Parcel): NewMaterialCategoryBean {
            return NewMaterialCategoryBean(parcel)
        }

        override fun newArray(size: Int): Array<NewMaterialCategoryBean?> {
            return arrayOfNulls(size)
        }
    }

}
