/*
 * The usual wrapper for backend payloads read from the network. It has code 200 for success and a
 * data field decoded by Gson. equals, hashCode and toString use only the data.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Objects;

@StabilityInferred(parameters = 0)
public final class DataResponse<T> extends BaseResponse<T> {
    public static final int $stable = 8;
    private T data;

    @Override
    public final T getData() {
        return this.data;
    }

    /**
     * Always true, which is what separates it from DataNotNetWorkResponse.
     */
    @Override
    public boolean isFromNetwork() {
        return true;
    }

    /**
     * Compares only the data, so the code and message from BaseResponse play no part.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataResponse)) {
            return false;
        }
        DataResponse dataResponse = (DataResponse) other;
        if (Objects.equals(this.data, dataResponse.data)) {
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
        return "DataResponse(data=" + this.data + ')';
    }
}
