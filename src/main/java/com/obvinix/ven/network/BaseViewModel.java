/*
 * ViewModel base whose helper turns any failure from a network call into an ApiException. UI code
 * can then read one error code and message from it.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

@StabilityInferred(parameters = 0)
public class BaseViewModel extends ViewModel {
    public static final int $stable = 8;

    /**
     * Returns null whenever the source throwable has no message, so callers must handle a null
     * result.
     */
    public final ApiException toApiException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        // IllegalArgumentException and any other non-HTTP error both map to NET_FAILED (-100) with
        // no body.
        if (!(e instanceof IllegalArgumentException)) {
            if (e instanceof HttpException) {
                String message = e.getMessage();
                if (message == null) {
                    return null;
                }
                // For HTTP errors the status code is kept, for example 401, and the error body is
                // read in full as text; that read consumes the body stream.
                return new ApiException(message, ((HttpException) e).code(), ((HttpException) e).response() == null ? null : ((HttpException) e).response().errorBody() == null ? null : readErrorBody(((HttpException) e).response().errorBody()));
            }
            String message = e.getMessage();
            if (message == null) {
                return null;
            }
            return new ApiException(message, HttpStatusCode.NET_FAILED, null, 4, null);
        }
        String message = e.getMessage();
        if (message == null) {
            return null;
        }
        return new ApiException(message, HttpStatusCode.NET_FAILED, null, 4, null);
    }

    // Lets an IOException from reading the body propagate without a checked declaration
    private static String readErrorBody(ResponseBody body) {
        try {
            return body.string();
        } catch (IOException ex) {
            throw BaseViewModel.<RuntimeException>sneakyThrow(ex);
        }
    }

    /**
     * The cast to T is erased at runtime, so the checked exception is thrown as it is; the return
     * type only lets the caller write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
