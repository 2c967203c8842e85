/*
 * Represents one node of a tree: string identifiers and config, an optional Translation, nullable
 * timestamps, and a nullable list of child nodes of the same type. It moves the whole subtree
 * through a Parcel. writeToParcel writes the five strings, a flagged translation, a flagged and
 * counted child list, then two flagged ints. CREATOR reads that sequence in the same order and
 * recurses into itself for each child, so a node's parcel holds its entire subtree depth-first.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName as um4

@Keep
@StabilityInferred(parameters = 0)
data class TreeListDetail(@um4("id")
                          val id: String? = null,
                          @um4("parent_id")
                          val parentId: String? = null,
                          @um4("name")
                          val name: String? = null,
                          @um4("code")
                          val code: String? = null,
                          @um4("config")
                          val config: String? = null,
                          @um4("translation")
                          val translation: Translation? = null,
                          @um4("children")
                          val children: List<TreeListDetail?>? = null,
                          @um4("create_time")
                          val createTime: Int? = null,
                          @um4("update_time")
                          val updateTime: Int? = null) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TreeListDetail?> =
            object : Parcelable.Creator<TreeListDetail?> {
                override fun createFromParcel(source: Parcel): TreeListDetail {
                    return TreeListDetail(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() == 0) {
                            null
                        } else Translation.CREATOR.createFromParcel(source),
                        if (source.readInt() == 0) {
                            null
                        } else {
                            // The count comes before the elements so the loop knows how many
                            // entries to read. Each entry has its own flag, so a list [A, null] is
                            // read as size 2, then flag 1 with A's full subtree, then flag 0
                            // giving a null element.
                            val size = source.readInt()
                            ArrayList<TreeListDetail?>(size).apply {
                                repeat(size) {
                                    // The recursive call into this same CREATOR reads the child's
                                    // complete node, including its own children, before the next
                                    // sibling's flag is read.
                                    add(
                                        if (source.readInt() == 0) {
                                            null
                                        } else CREATOR.createFromParcel(source)
                                    )
                                }
                            }
                        },
                        if (source.readInt() == 0) {
                            null
                        } else source.readInt(),
                        if (source.readInt() == 0) {
                            null
                        } else source.readInt(),
                        )
                }

                override fun newArray(size: Int): Array<TreeListDetail?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(parentId)
        dest.writeString(name)
        dest.writeString(code)
        dest.writeString(config)
        if (translation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            translation.writeToParcel(dest, flags)
        }
        // An empty list still writes flag 1 and size 0, so it reads back as an empty list rather
        // than null.
        if (children == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(children.size)
            children.forEach { if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } }
        }
        // A timestamp written here is restored exactly as the same Int. Null is marked only by a
        // leading 0 with no value following it.
        if (createTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            createTime.let { dest.writeInt(it) }
        }
        if (updateTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            updateTime.let { dest.writeInt(it) }
        }
    }
}
