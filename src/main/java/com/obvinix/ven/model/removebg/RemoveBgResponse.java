/*
 * Wraps a nullable job_id with value semantics: equality, hash and text form all depend only on
 * that one field.
 */
package com.obvinix.ven.model.removebg;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class RemoveBgResponse {

    public static final int $stable = 8;

    private String job_id;
    
    public final String getJob_id() {
        return this.job_id;
    }

    @Override 
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RemoveBgResponse)) {
            return false;
        }
        RemoveBgResponse response = (RemoveBgResponse) other;
        // Intrinsics.areEqual treats two null job_ids as equal, so two responses without a job id
        // compare equal.
        if (!Intrinsics.areEqual(this.job_id, response.job_id)) {
            return false;
        }
        return true;
    }

    @Override 
    public int hashCode() {
        String str = this.job_id;
        // A null job_id hashes to 0, which stays consistent with equals treating two nulls as
        // equal.
        return str == null ? 0 : str.hashCode();
    }

    @Override 
    public String toString() {
        return "RemoveBgResponse(job_id=" + this.job_id + ")";
    }

}
