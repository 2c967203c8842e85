/*
 * Network response wrapper with the same rules as DataResponse: a code of 200 means success and
 * data is decoded from JSON. Equality uses only data.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Objects;

@StabilityInferred(parameters = 0)
public final class ListResponse<T> extends BaseResponse<T> {
    public static final int $stable = 8;
    private T data;

    @Override
    public final T getData() {
        return this.data;
    }

    /**
     * Always true, so ListResponse is never mistaken for cached or local data.
     */
    @Override
    public boolean isFromNetwork() {
        return true;
    }

    /**
     * The code and message from BaseResponse are left out of the comparison.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ListResponse)) {
            return false;
        }
        ListResponse listResponse = (ListResponse) other;
        if (Objects.equals(this.data, listResponse.data)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        T data = this.data;
        if (data == null) {
            return 0;
        }
        return data.hashCode();
    }

    @Override
    public String toString() {
        return "ListResponse(data=" + this.data + ')';
    }
}
