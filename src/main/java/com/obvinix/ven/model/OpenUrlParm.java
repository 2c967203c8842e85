/*
 * Read-only holder exposing one nullable insurl string through its getter.
 */
package com.obvinix.ven.model;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class OpenUrlParm {
    public static final int $stable = 8;
    private String insurl;

    public final String getInsurl() {
        return this.insurl;
    }
}
