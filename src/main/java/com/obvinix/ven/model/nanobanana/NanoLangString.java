/*
 * Wraps a list of Translation entries, and the SerializedName annotation maps textList to the key
 * ImageTranslations. The list can be set at construction or later through the setter.
 */
package com.obvinix.ven.model.nanobanana;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import com.obvinix.ven.model.newMaterial.Translation;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;

@Keep
@StabilityInferred(parameters = 0)
public final class NanoLangString {
    public static final int $stable = 8;
    @SerializedName("ImageTranslations")
    private List<Translation> textList;

    /**
     * Returns the held list itself, which may be null.
     */
    public final List<Translation> getTextList() {
        return this.textList;
    }

    public final void setTextList(List<Translation> list) {
        this.textList = list;
    }

    public NanoLangString() {
        // Passes mask 1, so the list starts out null rather than empty.
        this(null, 1, null);
    }

    public NanoLangString(List<Translation> list) {
        this.textList = list;
    }

    // Bit 1 set in the mask replaces the list with null.
    public NanoLangString(List list, int i, DefaultConstructorMarker defaultArgs) {
        this((i & 1) != 0 ? null : list);
    }
}
