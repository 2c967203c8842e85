/*
 * Carries a list of job id strings, checked non-null and stored by reference, not copied, in the
 * field job_ids.
 */
package com.obvinix.ven.ui.main.model;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class TaskStatusPram {
    public static final int $stable = 8;
    private final List<String> job_ids;

    public TaskStatusPram(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "job_ids");
        this.job_ids = list;
    }
}
