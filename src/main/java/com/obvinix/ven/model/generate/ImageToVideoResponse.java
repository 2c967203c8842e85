/*
 * Response for a generation job, holding config, creation time, job id, media type, status, task
 * name and thumbnail. Only the job id is readable, through getJobId.
 */
package com.obvinix.ven.model.generate;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class ImageToVideoResponse {
    public static final int $stable = 8;
    private String config;
    private Integer create_time;
    private String job_id;
    private String media_type;
    private Integer status;
    private String task_name;
    private String thumbail_url;

    public final String getJobId() {
        return this.job_id;
    }
}
