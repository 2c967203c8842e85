/*
 * Carries the strings prefix, source, title and type, plus an Integer value. All of them start
 * null and change only through the setters. Because value is boxed, an absent number stays null
 * rather than becoming 0.
 */
package com.obvinix.ven.model;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

@Keep
@StabilityInferred(parameters = 0)
public final class FilterJsonData {
    public static final int $stable = 8;
    private String prefix;
    private String source;
    private String title;
    private String type;
    private Integer value;

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getSource() {
        return this.source;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final Integer getValue() {
        return this.value;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setValue(Integer value) {
        this.value = value;
    }
}
