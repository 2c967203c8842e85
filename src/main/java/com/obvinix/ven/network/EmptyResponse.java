/*
 * Wrapper for backend answers that carry no payload: only the code 200 check and the message of
 * BaseResponse count, and getData is always null.
 */
package com.obvinix.ven.network;

public final class EmptyResponse extends BaseResponse<Object> {
    @Override
    public Object getData() {
        return null;
    }

    @Override
    public boolean isFromNetwork() {
        return true;
    }
}
