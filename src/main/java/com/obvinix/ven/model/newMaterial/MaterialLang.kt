/*
 * Carries a code, an optional Translation and a string list, and flattens them into an Android
 * Parcel. A 0 or 1 int marks whether the Translation follows. The companion CREATOR reads the
 * parts back in the same order that writeToParcel writes them.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 材料语言实体类
 * @property code String?
 * @property data Translation?
 * @property value List<String>?
 */
@Keep
data class MaterialLang(
    @SerializedName("code")
    var code: String?,
    @SerializedName("data")
    var data: Translation?,
    @SerializedName("value")
    var value: List<String>?
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MaterialLang> {
            override fun createFromParcel(parcel: Parcel): MaterialLang {
                // Translation.CREATOR runs only after a nonzero flag, and it must consume exactly
                // what Translation.writeToParcel wrote, or the string list read next starts at the
                // wrong place.
                return MaterialLang(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Translation.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList()
                )
            }

            override fun newArray(size: Int): Array<MaterialLang?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        if (data==null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            data!!.writeToParcel(dest,flags)
        }
        dest.writeStringList(value)
    }

    override fun describeContents(): Int {
        return 0
    }
}
