/*
 * Holds the reply to an image request. Callers can read only its job id, through getJobId.
 */
package com.obvinix.ven.model.nanobanana;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class NanoResponse {
    public static final int $stable = 8;
    private Integer create_time;
    private String job_id;
    private Integer media_type;
    private Integer status;

    public final String getJobId() {
        return this.job_id;
    }
}
