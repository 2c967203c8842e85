/*
 * Holds one translation record (a key, one string per language, a status and two timestamps) and
 * can be passed between Android components as a Parcelable. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. getTransByLanguage turns a Locale's
 * language code into one of the string fields. It falls back to English, then to an empty string.
 */
package com.obvinix.ven.model.res

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.obvinix.ven.base.BaseActivityVBind
import java.util.Locale

@Keep
class TranslateData():Parcelable {
    var l_id:Int?=null
    var key:String?=null
    var cn:String?=null
    var en:String?=null
    var id:String?=null
    var tr:String?=null
    var de:String?=null
    var es:String?=null
    var ru:String?=null
    var fr:String?=null
    var jp:String?=null
    var br:String?=null
    var ar:String?=null
    var tw:String?=null
    var it:String?=null
    var kr:String?=null
    var nl:String?=null
    var `in`:String?=null
    var status:Int?=null
    var created_at:String?=null
    var updated_at:String?=null

    /**
     * Must read the same types in the same order as writeToParcel; a field added to one and not
     * the other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        // readValue/writeValue carry a null marker, so a missing l_id or status comes back as null
        // instead of 0.
        l_id = parcel.readValue(Int::class.java.classLoader) as? Int
        key = parcel.readString()
        cn = parcel.readString()
        en = parcel.readString()
        id = parcel.readString()
        tr = parcel.readString()
        de = parcel.readString()
        es = parcel.readString()
        ru = parcel.readString()
        fr = parcel.readString()
        jp = parcel.readString()
        br = parcel.readString()
        ar = parcel.readString()
        tw = parcel.readString()
        it = parcel.readString()
        kr = parcel.readString()
        nl = parcel.readString()
        `in` = parcel.readString()
        status = parcel.readValue(Int::class.java.classLoader) as? Int
        created_at = parcel.readString()
        updated_at = parcel.readString()
    }

    /**
     * 根据当前应用语言获取对应翻译
     */
    fun getTransByLanguage(currLanguage: Locale = BaseActivityVBind.getCurrentLocale()): String {
        // The "in" language code is turned into "id" so it reads the id field; zh with a country
        // starting with "TW" in any case picks tw, and any other zh picks cn.
        val languageCode = when {
            currLanguage.language == "in" -> "id"
            currLanguage.language == "zh" && currLanguage.country.startsWith("Tw", ignoreCase = true) -> "tw"
            else -> currLanguage.language
        }

        // Example: ja_JP gives "ja" and returns jp; if jp is null or blank, en is returned; if en
        // is also null, "". Codes without a branch return en.
        return (when (languageCode) {
            "en" -> en
            "id" -> id
            "tr" -> tr
            "de" -> de
            "es" -> es
            "ru" -> ru
            "fr" -> fr
            "pt" -> br
            "ja" -> jp
            "nl" -> nl
            "hi" -> `in`
            "ar" -> ar
            "tw" -> tw
            "it" -> it
            "ko" -> kr
            "zh" -> cn
            else -> en
        } ?: en ?: "")
            .takeIf { it.isNotBlank() } ?: en ?: ""
    }

    /**
     * Order mirrors the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(l_id)
        parcel.writeString(key)
        parcel.writeString(cn)
        parcel.writeString(en)
        parcel.writeString(id)
        parcel.writeString(tr)
        parcel.writeString(de)
        parcel.writeString(es)
        parcel.writeString(ru)
        parcel.writeString(fr)
        parcel.writeString(jp)
        parcel.writeString(br)
        parcel.writeString(ar)
        parcel.writeString(tw)
        parcel.writeString(it)
        parcel.writeString(kr)
        parcel.writeString(nl)
        parcel.writeString(`in`)
        parcel.writeValue(status)
        parcel.writeString(created_at)
        parcel.writeString(updated_at)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static field Android looks up when rebuilding the
     * object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TranslateData> {
        override fun createFromParcel(parcel: Parcel): TranslateData {
            return TranslateData(parcel)
        }

        override fun newArray(size: Int): Array<TranslateData?> {
            return arrayOfNulls(size)
        }
    }
}
