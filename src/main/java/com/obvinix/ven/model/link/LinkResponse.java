/*
 * Holds the reply to a link request. Of its four fields, only the job id is exposed, through
 * getJobId.
 */
package com.obvinix.ven.model.link;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class LinkResponse {
    public static final int $stable = 8;
    private Integer create_time;
    private String job_id;
    private String media_type;
    private Integer status;

    public final String getJobId() {
        return this.job_id;
    }
}
