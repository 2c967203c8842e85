/*
 * Envelope for CMS-style responses; success means the status field is exactly 200. A missing
 * status counts as failure, and a missing message reads as an empty string.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public abstract class BaseCMSResponse<T> extends DataResult<T> {
    public static final int $stable = 8;
    private String message;
    private Integer status;

    @Override
    public String getMessage() {
        String message = this.message;
        return message == null ? "" : message;
    }

    @Override
    public boolean isSuccess() {
        Integer status = this.status;
        return status != null && status.intValue() == 200;
    }
}
