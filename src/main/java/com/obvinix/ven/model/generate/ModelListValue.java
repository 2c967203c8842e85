/*
 * Immutable entry for one model choice: hot and new flags, an api_site number and a default_
 * value, each with a getter.
 */
package com.obvinix.ven.model.generate;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 1)
public final class ModelListValue {
    public static final int $stable = 0;
    private final int api_site;
    /**
     * The trailing underscore avoids the Java keyword default; the getter for this field is
     * getDefault.
     */
    private final int default_;
    private final boolean is_hot;
    private final boolean is_new;

    public ModelListValue(boolean is_hot, boolean is_new, int api_site, int default_) {
        this.is_hot = is_hot;
        this.is_new = is_new;
        this.api_site = api_site;
        this.default_ = default_;
    }

    public ModelListValue(boolean is_hot, boolean is_new, int api_site, int default_, int defaults, DefaultConstructorMarker marker) {
        // Bits 1 and 2 reset the flags to false, and bits 4 and 8 set api_site and default_ to 1.
        // For example, defaults 12 gives site 1 and default 1 while keeping the passed flags.
        this((defaults & 1) != 0 ? false : is_hot, (defaults & 2) != 0 ? false : is_new, (defaults & 4) != 0 ? 1 : api_site, (defaults & 8) != 0 ? 1 : default_);
    }

    public ModelListValue() {
        this(false, false, 0, 0, 15, null);
    }

    public final int getApiSite() {
        return this.api_site;
    }

    public final int getDefault() {
        return this.default_;
    }

    public final boolean isHot() {
        return this.is_hot;
    }

    public final boolean isNew() {
        return this.is_new;
    }

    // A model list entry is the selected (default) one when default_ is 1; its model type is its
    // api site.
    public final int getSelected() {
        return this.default_;
    }

    public final int getModelType() {
        return this.api_site;
    }
}
