/*
 * Holds job fields such as status, size, media type and create_time, but exposes only job_id; the
 * other fields have no accessor.
 */
package com.obvinix.ven.model.removewater;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class RemoveWaterResponse {

    public static final int $stable = 8;

    private Integer create_time;

    private Integer height;

    private String job_id;

    private String media_type;

    private Integer status;

    private String thumbail_url;

    private Integer width;

    public final String getJob_id() {
        return this.job_id;
    }

}
