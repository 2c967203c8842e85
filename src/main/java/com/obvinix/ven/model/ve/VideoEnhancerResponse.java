/*
 * Holds a video enhancement job's id, sub type, result URL and status. Only job_id is exposed, and
 * it may be null.
 */
package com.obvinix.ven.model.ve;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class VideoEnhancerResponse {
    public static final int $stable = 8;

    private String job_id;

    private Integer job_sub_type;

    private String res_url;

    private Integer status;

    public final String getJob_id() {
        return this.job_id;
    }

    /** The job id under the name the enhancer reads it by. */
    public final String getJobId() {
        return this.job_id;
    }
}
