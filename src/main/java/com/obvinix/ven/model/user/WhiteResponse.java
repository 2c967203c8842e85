/*
 * Holds whitelist state: start and expiry times, membership, active and expired flags and a status
 * code. Only is_active can be read, as a Boolean that may be null.
 */
package com.obvinix.ven.model.user;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class WhiteResponse {
    public static final int $stable = 8;

    private String expire_time;

    private Boolean in_whitelist;

    private Boolean is_active;

    private Boolean is_expired;

    private String start_time;

    private Integer status;

    public final Boolean getIs_active() {
        return this.is_active;
    }
}
