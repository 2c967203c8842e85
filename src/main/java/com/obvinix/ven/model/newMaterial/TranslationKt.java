/*
 * Provides two fixed Translation values, one for the text All and one for My Voice, each carrying
 * text for sixteen language codes. Both are built once when the class loads, and the getters
 * return those same instances on every call.
 */
package com.obvinix.ven.model.newMaterial;

public final class TranslationKt {
    /**
     * Lang takes one entry per language in a fixed order from ar to zh-tw, each built from a
     * language code, its text and an int. English is the only entry given 1; all the others get 0.
     */
    private static final Translation allVoiceTx = new Translation("", new Translation.Lang(new Translation.Lang.Ar("ar", "جميع", 0), new Translation.Lang.De("de", "Alle", 0), new Translation.Lang.En("en", "All", 1), new Translation.Lang.Es("es", "Todos", 0), new Translation.Lang.Fr("fr", "Tous", 0), new Translation.Lang.Hi("hi", "सभी", 0), new Translation.Lang.Id("id", "", 0), new Translation.Lang.It("it", "Tutti", 0), new Translation.Lang.Ja("ja", "すべて", 0), new Translation.Lang.Ko("ko", "모두", 0), new Translation.Lang.Nl("nl", "Alle", 0), new Translation.Lang.Pt("pt", "Todos", 0), new Translation.Lang.Ru("ru", "", 0), new Translation.Lang.Tr("tr", "", 0), new Translation.Lang.Zh("zh-cn", "所有", 0), new Translation.Lang.ZhTW("zh-tw", "所有", 0)));
    private static final Translation myVoiceTx = new Translation("", new Translation.Lang(new Translation.Lang.Ar("ar", "صوتي", 0), new Translation.Lang.De("de", "Meine Stimme", 0), new Translation.Lang.En("en", "My Voice", 1), new Translation.Lang.Es("es", "Mi voz", 0), new Translation.Lang.Fr("fr", "Ma voix", 0), new Translation.Lang.Hi("hi", "\u092e\u0947\u0930\u0940 \u0906\u0935\u093e\u091c\u093c", 0), new Translation.Lang.Id("id", "", 0), new Translation.Lang.It("it", "La mia voce", 0), new Translation.Lang.Ja("ja", "私の声", 0), new Translation.Lang.Ko("ko", "내 목소리", 0), new Translation.Lang.Nl("nl", "Mijn stem", 0), new Translation.Lang.Pt("pt", "Minha voz", 0), new Translation.Lang.Ru("ru", "", 0), new Translation.Lang.Tr("tr", "", 0), new Translation.Lang.Zh("zh-cn", "我的声音", 0), new Translation.Lang.ZhTW("zh-tw", "我的聲音", 0)));

    /**
     * Returns the shared instance, not a fresh copy.
     */
    public static final Translation getAllVoiceTx() {
        return allVoiceTx;
    }

    public static final Translation getMyVoiceTx() {
        return myVoiceTx;
    }
}
