/*
 * Wrapper for CMS answers (feedback and log upload) that carry no payload: success is the status
 * 200 check of BaseCMSResponse, and getData is always null.
 */
package com.obvinix.ven.network;

public final class EmptyCMSResponse extends BaseCMSResponse<Object> {
    @Override
    public Object getData() {
        return null;
    }

    @Override
    public boolean isFromNetwork() {
        return true;
    }
}
