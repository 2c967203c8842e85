/*
 * Read-only holder exposing a nullable Integer appversion and a nullable Boolean isopen through
 * getters only.
 */
package com.obvinix.ven.model;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class OpenSubParm {
    public static final int $stable = 0;
    private Integer appversion;
    private Boolean isopen;

    public final Integer getAppversion() {
        return this.appversion;
    }

    public final Boolean getIsopen() {
        return this.isopen;
    }
}
