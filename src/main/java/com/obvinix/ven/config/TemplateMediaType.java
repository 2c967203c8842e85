/*
 * Media kinds a template can hold, each with a fixed code from getValue (1 to 3) that is separate
 * from its ordinal (0 to 2).
 */
package com.obvinix.ven.config;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

@Keep
public enum TemplateMediaType {
    CONTRAST(1),
    PHOTO(2),
    VIDEO(3);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    TemplateMediaType(int i) {
        this.value = i;
    }

    public final int getValue() {
        return this.value;
    }
}
