/*
 * Wraps data that did not come from the network, since isFromNetwork always returns false; it
 * otherwise keeps BaseResponse's success and message rules. equals and hashCode look only at the
 * data, so the inherited code and message are ignored.
 */
package com.obvinix.ven.network;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Objects;

@StabilityInferred(parameters = 0)
public final class DataNotNetWorkResponse<T> extends BaseResponse<T> {
    public static final int $stable = 8;
    private T data;

    @Override
    public final T getData() {
        return this.data;
    }

    /**
     * The only difference from DataResponse, which returns true.
     */
    @Override
    public boolean isFromNetwork() {
        return false;
    }

    /**
     * Two instances with equal data are equal even if one has code 200 and the other code 500.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataNotNetWorkResponse)) {
            return false;
        }
        DataNotNetWorkResponse dataNotNetWorkResponse = (DataNotNetWorkResponse) other;
        if (Objects.equals(this.data, dataNotNetWorkResponse.data)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null payload hashes to 0, which matches equals treating two null payloads as equal.
        T data = this.data;
        if (data == null) {
            return 0;
        }
        return data.hashCode();
    }

    @Override
    public String toString() {
        return "DataNotNetWorkResponse(data=" + this.data + ')';
    }
}
