/*
 * Carries a failed request's message, numeric code and optional raw error body as a Throwable, so
 * coroutine code can throw it and callers can read all three values back through getters.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class ApiException extends Throwable {
    public static final int $stable = 8;
    private final int errorCode;
    private final String errorMessage;
    /**
     * Unlike the other two fields this is not final; it is null when there was no error body or
     * the failure did not come from HTTP.
     */
    private String errorbody;

    /**
     * errorCode holds either an HTTP status or HttpStatusCode.NET_FAILED, as chosen by
     * BaseViewModel.toApiException.
     */
    public ApiException(String errorMessage, int errorCode, String errorbody) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.errorbody = errorbody;
    }

    public ApiException(String errorMessage, int errorCode) {
        this(errorMessage, errorCode, null);
    }

    // Bit 4 of the mask means errorbody takes its default of null
    public ApiException(String errorMessage, int errorCode, String errorbody, int mask, DefaultConstructorMarker marker) {
        this(errorMessage, errorCode, (mask & 4) != 0 ? null : errorbody);
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final String getErrorBody() {
        return this.errorbody;
    }
}
