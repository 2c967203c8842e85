/*
 * Pairs a pagValue with a pagName, both nullable strings that can be changed after construction.
 */
package com.obvinix.ven.model;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
@StabilityInferred(parameters = 0)
public final class JumpPagData {
    public static final int $stable = 8;
    private String pagName;
    private String pagValue;

    /**
     * Passes mask 3, which has bits 1 and 2 both set, so both fields become null.
     */
    public JumpPagData() {
        this(null, null, 3, null);
    }

    /**
     * Takes the value first and the name second.
     */
    public JumpPagData(String pagValue, String pagName) {
        this.pagValue = pagValue;
        this.pagName = pagName;
    }

    // Bits set in mask select the default (null) for the matching argument.
    public JumpPagData(String pagValue, String pagName, int mask, DefaultConstructorMarker defaultArgs) {
        this((mask & 1) != 0 ? null : pagValue, (mask & 2) != 0 ? null : pagName);
    }

    public final String getPagName() {
        return this.pagName;
    }

    public final String getPagValue() {
        return this.pagValue;
    }

    public final void setPagName(String pagName) {
        this.pagName = pagName;
    }

    public final void setPagValue(String pagValue) {
        this.pagValue = pagValue;
    }
}
