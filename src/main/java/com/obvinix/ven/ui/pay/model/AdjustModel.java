/*
 * Holds one advertising id string that stays null until set; @Keep stops code shrinking from
 * removing the class.
 */
package com.obvinix.ven.ui.pay.model;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

@Keep
@StabilityInferred(parameters = 0)
public final class AdjustModel {
    public static final int $stable = 8;
    private String gps_adid;

    public final String getGps_adid() {
        return this.gps_adid;
    }

    public final void setGps_adid(String gps_adid) {
        this.gps_adid = gps_adid;
    }
}
