/*
 * Holds a nullable list of TreeListDetail entries and copies it through a Parcel. The list is
 * encoded as a presence flag, a size and a flag per element. Each present element is written by
 * its own writeToParcel and read back in the same position by TreeListDetail.CREATOR.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

@Keep
data class NewMaterialTreeListBean(
    @SerializedName("list")
    val list: List<TreeListDetail?>?
) : Parcelable {
    /**
     * A null list reads back as null and an empty one as an empty ArrayList, because the outer
     * flag is written separately from the size.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val items = ArrayList<TreeListDetail?>(size)
            for (index in 0 until size) {
                items.add(if (parcel.readInt() == 0) null else TreeListDetail.CREATOR.createFromParcel(parcel))
            }
            items
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a flag: 0 for null, 1 for present
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size tells the reader how many element flags follow, so it must be written
            // before the loop.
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
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewMaterialTreeListBean> {
        override fun createFromParcel(parcel: Parcel): NewMaterialTreeListBean {
            return NewMaterialTreeListBean(parcel)
        }

        override fun newArray(size: Int): Array<NewMaterialTreeListBean?> {
            return arrayOfNulls(size)
        }
    }
}
