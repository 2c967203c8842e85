/*
 * Holds error codes that callers compare with ApiException.errorCode or with a response code. Some
 * are plain HTTP statuses such as 400, 401 and 500, and the rest are nine-digit backend codes.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class HttpStatusCode {
    public static final int ACCOUNT_CANCELED = 100400000;
    public static final int AIHUMAN_NO_POINT = 110402000;
    public static final int EMAIL_FORMAT_ERROR = 100400010;
    public static final int EMAIL_HAS_BEEN_BIND = 100400012;
    public static final int EMAIL_NOT_REGISTER = 112400001;
    public static final int GENERATE_TIMES_OVER_LIMIT = 110402005;
    public static final HttpStatusCode INSTANCE = new HttpStatusCode();
    /**
     * This negative value is never an HTTP status; BaseViewModel uses it for failures that got no
     * HTTP response.
     */
    public static final int NET_FAILED = -100;
    public static final int PASSWORD_ERROR = 100400003;
    public static final int PASSWORD_FORMAT_ERROR = 100400009;
    public static final int RESTORE_TIMES_OVER_LIMIT = 110402006;
    public static final int SERVER_INTERNAL_ERROR = 500;
    public static final int TEXTBETTER_OVER_LIMIT = 110402007;
    public static final int TOKEN_EMPTY = 400;
    public static final int USER_AUTHORIZATION_TOKEN = 401;
    public static final int VERIFY_CODE_ERROR = 100400004;
    public static final int VERIFY_CODE_HAS_EXPIRED = 100400008;
    /**
     * Shares the value 0 with no other constant here, so a code of 0 matches only this name.
     */
    public static final int VERIFY_CODE_REQUEST_FREQUENT = 0;
    public static final int VERIFY_CODE_TOKEN_HAS_EXPIRED = 100401000;
    public static final int $stable = 0;
}
