/*
 * Carries the outcome of a certificate check as an immutable success flag, numeric code, optional
 * message and optional cause. Results are built through the static factories and reported by
 * log(). The shared SUCCESS instance is reused for the plain success case, while each failure gets
 * a fresh object.
 */
package unnamed;

import android.util.Log;

public class CertificateResult {
    public final boolean success;

    public final int code;

    public final String message;

    public final Throwable throwable;

    /**
     * Every success() call returns this instance, so an == comparison against it is true only for
     * success(), not for successWithCode results.
     */
    public static final CertificateResult SUCCESS = new CertificateResult(true, 3, 1, null, null);

    /**
     * resultType is accepted but not stored in any field, so only success, status, message and
     * throwable can be read back.
     */
    public CertificateResult(boolean success, int status, int resultType, String message, Throwable throwable) {
        this.success = success;
        this.code = status;
        this.message = message;
        this.throwable = throwable;
    }

    // Ignores its arguments and always builds a generic failure.
    public CertificateResult(boolean success, int status, int resultType, String message, Throwable throwable, by7 origin) {
        this(false, 1, 5, null, null);
    }

    public static CertificateResult success() {
        return SUCCESS;
    }

    /**
     * Failures built here always have code 1 and no cause.
     */
    public static CertificateResult failure(String message) {
        return new CertificateResult(false, 1, 5, message, null);
    }

    public static CertificateResult failureWithCause(String message, Throwable throwable) {
        return new CertificateResult(false, 1, 5, message, throwable);
    }

    /**
     * Builds a new object on every call, even when statusCode is 3, so the result matches SUCCESS
     * in content but is never the same instance.
     */
    public static CertificateResult successWithCode(int statusCode) {
        return new CertificateResult(true, statusCode, 1, null, null);
    }

    public static CertificateResult failureWithStatus(int status, int resultType, String message, Throwable throwable) {
        return new CertificateResult(false, status, resultType, message, throwable);
    }

    public String getMessage() {
        return message;
    }

    // The message is looked up but not written anywhere.
    public final void log() {
        // Level 3 is android.util.Log.DEBUG. Nothing happens for a successful result, or when that
        // level is off for this tag.
        if (!this.success && Log.isLoggable("GoogleCertificatesRslt", 3)) {
            if (this.throwable != null) {
                getMessage();
                return;
            }
            getMessage();
        }
    }
}
