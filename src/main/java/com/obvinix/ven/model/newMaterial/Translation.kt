/*
 * A name given in sixteen languages: the translation's code and, under lang, one entry per
 * language holding its language code, its text (content) and whether it is the default. It
 * travels through a Parcel as the code and then each entry behind a presence flag.
 * getTransByLanguage picks the entry for the app's language, falling back to English.
 */
package com.obvinix.ven.model.newMaterial

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.obvinix.ven.base.BaseActivityVBind
import java.util.Locale

/**
 * Equality and hashCode of a Translation depend on Lang, whose entries are plain Entry objects
 * without their own equals, so two separately parsed translations with the same texts compare
 * unequal unless they share the entry instances.
 */
@Keep
data class Translation(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("lang")
    var lang: Lang? = null
) : Parcelable {

    /**
     * The order here is the parcel format: the code string, then a presence int, then Lang's
     * sixteen slots only when that int is 1, and createFromParcel reads back in exactly this
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        writeItem(dest, lang) { lang?.writeToParcel(dest, flags) }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Translation> {
        /**
         * Reads the code, then the presence int: 0 leaves lang null, and any other value hands the
         * rest of the parcel to Lang's creator.
         */
        override fun createFromParcel(parcel: Parcel): Translation =
            Translation(parcel.readString(), if (parcel.readInt() == 0) null else Lang.CREATOR.createFromParcel(parcel))

        override fun newArray(size: Int): Array<Translation?> = arrayOfNulls(size)

        private fun writeItem(dest: Parcel, item: Any?, write: () -> Unit) {
            // Used by both Translation and Lang: a null item writes only 0, so the reader skips
            // straight to the next slot without reading fields.
            if (item == null) dest.writeInt(0) else { dest.writeInt(1); write() }
        }
    }

    @Keep
    data class Lang(
        @SerializedName("ar") var ar: Ar? = null,
        @SerializedName("de") var de: De? = null,
        @SerializedName("en") var en: En? = null,
        @SerializedName("es") var es: Es? = null,
        @SerializedName("fr") var fr: Fr? = null,
        @SerializedName("hi") var hi: Hi? = null,
        @SerializedName("id") var id: Id? = null,
        @SerializedName("it") var it: It? = null,
        @SerializedName("ja") var ja: Ja? = null,
        @SerializedName("ko") var ko: Ko? = null,
        @SerializedName("nl") var nl: Nl? = null,
        @SerializedName("pt") var pt: Pt? = null,
        @SerializedName("ru") var ru: Ru? = null,
        @SerializedName("tr") var tr: Tr? = null,
        @SerializedName("zh-cn") var zh: Zh? = null,
        @SerializedName("zh-tw") var zhTW: ZhTW? = null
    ) : Parcelable {

        /**
         * The order of this list must match the argument order in Lang.CREATOR.createFromParcel,
         * because slots are written and read by position with no language key; swapping two
         * entries would put one language's text under another.
         */
        private fun entries(): List<Entry?> = listOf(ar, de, en, es, fr, hi, id, it, ja, ko, nl, pt, ru, tr, zh, zhTW)

        /**
         * The text for the given locale: "in" reads id, zh with a country starting with TW reads
         * zhTW and other zh reads zh. A missing or blank text, or a language without an entry,
         * gives the English text, and with no English text "".
         */
        fun getTransByLanguage(currLanguage: Locale = BaseActivityVBind.getCurrentLocale()): String {
            // For example, Locale("zh", "TW") reads zhTW, Locale("zh", "CN") reads zh,
            // Locale("in") reads id, and Locale("sv") has no case and reads en.
            val entry = when (currLanguage.language) {
                "ar" -> ar
                "de" -> de
                "es" -> es
                "fr" -> fr
                "hi" -> hi
                "in", "id" -> id
                "it" -> it
                "ja" -> ja
                "ko" -> ko
                "nl" -> nl
                "pt" -> pt
                "ru" -> ru
                "tr" -> tr
                "zh" -> if (currLanguage.country.startsWith("TW", ignoreCase = true)) zhTW else zh
                else -> en
            }
            // Only the chosen entry is checked for blank text; the English fallback is returned
            // even when blank. For example, a French locale with fr content "  " and en content
            // "Hi" gives "Hi", and with en missing gives "".
            return entry?.content?.takeIf { it.isNotBlank() } ?: en?.content ?: ""
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            for (entry in entries()) {
                // Each present slot carries the code, the content and then isDefault through
                // writeValue, which writes a type tag so that a null isDefault survives the trip.
                writeItem(dest, entry) {
                    dest.writeString(entry!!.code)
                    dest.writeString(entry.content)
                    dest.writeValue(entry.isDefault)
                }
            }
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Lang> {
            /**
             * Mirrors one slot written by writeItem: presence int, code, content, then the tagged
             * isDefault. The constructor reference passed in builds the matching subclass, so each
             * slot comes back as its own type.
             */
            private fun <T : Entry> read(p: Parcel, make: (String?, String?, Int?) -> T): T? =
                if (p.readInt() == 0) null
                else make(p.readString(), p.readString(), p.readValue(Int::class.java.classLoader) as Int?)

            /**
             * The sixteen reads run in the same order as entries(), which writeToParcel iterates.
             */
            override fun createFromParcel(parcel: Parcel): Lang = Lang(
                read(parcel, ::Ar), read(parcel, ::De), read(parcel, ::En), read(parcel, ::Es),
                read(parcel, ::Fr), read(parcel, ::Hi), read(parcel, ::Id), read(parcel, ::It),
                read(parcel, ::Ja), read(parcel, ::Ko), read(parcel, ::Nl), read(parcel, ::Pt),
                read(parcel, ::Ru), read(parcel, ::Tr), read(parcel, ::Zh), read(parcel, ::ZhTW)
            )

            override fun newArray(size: Int): Array<Lang?> = arrayOfNulls(size)
        }

        /** One language's text: its language code, the text and 1 when it is the default. */
        @Keep
        open class Entry(
            @SerializedName("code") var code: String? = null,
            @SerializedName("content") var content: String? = null,
            @SerializedName("is_default") var isDefault: Int? = null
        )

        /**
         * The sixteen subclasses add no state and differ only in their type; each Lang property is
         * declared with its own subclass, so Gson fills it with that subclass and the parcel
         * reader builds it through that constructor.
         */
        class Ar(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class De(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class En(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class Es(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class Fr(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class Hi(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class Id(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class It(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class Ja(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class Ko(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class Nl(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class Pt(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class Ru(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class Tr(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class Zh(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
        class ZhTW(code: String?, content: String?, isDefault: Int?) : Entry(code, content, isDefault)
    }
}
