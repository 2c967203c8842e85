/*
 * Exposes a payment status read-only; nothing in the class assigns it, so a new instance reports
 * 0.
 */
package com.obvinix.ven.ui.pay.model;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class ReportResp {
    public static final int $stable = 8;
    private int pay_status;

    public final int getPayStatus() {
        return this.pay_status;
    }
}
