/*
 * Wraps a list of job ids as its only field, keeping the caller's list reference as given.
 */
package com.obvinix.ven.model.ve;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

@StabilityInferred(parameters = 0)
public final class VeResultParm {
    public static final int $stable = 8;

    private List<String> job_ids;

    public VeResultParm(List<String> job_ids) {
        this.job_ids = job_ids;
    }
}
