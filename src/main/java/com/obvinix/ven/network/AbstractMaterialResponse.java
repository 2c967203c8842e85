/*
 * Response envelope for the material endpoints; it treats a code of 1 as success, and a missing
 * message reads back as an empty string rather than null.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public abstract class AbstractMaterialResponse<T> extends DataResult<T> {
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
        // A null code, as when the field is absent from the JSON, counts as failure.
        Integer code = this.code;
        return code != null && code.intValue() == 1;
    }
}
