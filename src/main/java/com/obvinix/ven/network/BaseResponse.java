/*
 * Standard envelope for the app's backend; success means code is exactly 200. A null code counts
 * as failure, and a null message reads as an empty string.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public abstract class BaseResponse<T> extends DataResult<T> {
    public static final int $stable = 8;
    private Integer code;
    private String message;

    @Override
    public String getMessage() {
        String message = this.message;
        return message == null ? "" : message;
    }

    @Override
    public boolean isSuccess() {
        Integer code = this.code;
        return code != null && code.intValue() == 200;
    }
}
