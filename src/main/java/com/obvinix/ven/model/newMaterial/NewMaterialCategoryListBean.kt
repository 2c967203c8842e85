/*
 * Wraps a nullable group of NewMaterialCategoryBean entries and carries it through a Parcel.
 * writeToParcel writes a presence flag, the size and then a flag per entry, and hands each present
 * entry to NewMaterialCategoryBean.writeToParcel. The parcel constructor reads back in the same
 * order through NewMaterialCategoryBean.CREATOR, so both sides must change together.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

@Keep
data class NewMaterialCategoryListBean(
    @SerializedName("group")
    val group: List<NewMaterialCategoryBean?>?
) : Parcelable {
    /**
     * A group of [bean, null] is read from 1, 2, 1, the bean's own fields, then 0. Entries sit
     * inline in the stream, so any mismatch inside NewMaterialCategoryBean shifts every later
     * read.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val items = ArrayList<NewMaterialCategoryBean?>(size)
            for (index in 0 until size) {
                items.add(if (parcel.readInt() == 0) null else NewMaterialCategoryBean.CREATOR.createFromParcel(parcel))
            }
            items
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a flag: 0 for null, 1 for present
        if (group == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(group.size)
            for (bean in group) {
                if (bean == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    bean.writeToParcel(parcel, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewMaterialCategoryListBean> {
        override fun createFromParcel(parcel: Parcel): NewMaterialCategoryListBean {
            return NewMaterialCategoryListBean(parcel)
        }

        override fun newArray(size: Int): Array<NewMaterialCategoryListBean?> {
            return arrayOfNulls(size)
        }
    }

}
