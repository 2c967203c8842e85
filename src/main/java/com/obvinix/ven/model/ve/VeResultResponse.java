/*
 * Holds one job's result: its id, output width and height, result URL, status, sub type, source
 * URL and task name, compared by value. equals and hashCode walk the same eight fields in the same
 * order, and toString prints them all.
 */
package com.obvinix.ven.model.ve;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class VeResultResponse {
    public static final int $stable = 8;

    private String job_id;

    private Integer job_sub_type;

    private String original_video_rul;

    private String res_url;
    /**
     * Unlike the boxed fields, width and height are plain ints that start at 0, and equals
     * compares them with != instead of through li2.c.
     */
    private int height;

    private Integer status;

    private String task_name;
    private int width;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VeResultResponse)) {
            return false;
        }
        VeResultResponse veResultResponse = (VeResultResponse) other;
        if (!Intrinsics.areEqual(this.job_id, veResultResponse.job_id)) {
            return false;
        }
        if (this.width != veResultResponse.width) {
            return false;
        }
        if (this.height != veResultResponse.height) {
            return false;
        }
        if (!Intrinsics.areEqual(this.res_url, veResultResponse.res_url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, veResultResponse.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.job_sub_type, veResultResponse.job_sub_type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.original_video_rul, veResultResponse.original_video_rul)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.task_name, veResultResponse.task_name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String jobId = this.job_id;
        // Each step adds a field's hash, using 0 for null, and multiplies by 31. Example: with
        // every reference null, width 2 and height 3, ((2*31)+3)*31 = 2015. Four more *31 steps
        // give 1860894815, which is returned because task_name adds 0.
        int result = (((((jobId == null ? 0 : jobId.hashCode()) * 31) + Integer.hashCode(this.width)) * 31) + Integer.hashCode(this.height)) * 31;
        String resUrl = this.res_url;
        int result2 = (result + (resUrl == null ? 0 : resUrl.hashCode())) * 31;
        Integer statusValue = this.status;
        int result3 = (result2 + (statusValue == null ? 0 : statusValue.hashCode())) * 31;
        Integer jobSubType = this.job_sub_type;
        int result4 = (result3 + (jobSubType == null ? 0 : jobSubType.hashCode())) * 31;
        String originalVideoUrl = this.original_video_rul;
        int result5 = (result4 + (originalVideoUrl == null ? 0 : originalVideoUrl.hashCode())) * 31;
        String taskName = this.task_name;
        return result5 + (taskName != null ? taskName.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The text uses the field names exactly as declared, including original_video_rul.
        return "VeResultResponse(job_id=" + this.job_id + ", width=" + this.width + ", height=" + this.height + ", res_url=" + this.res_url + ", status=" + this.status + ", job_sub_type=" + this.job_sub_type + ", original_video_rul=" + this.original_video_rul + ", task_name=" + this.task_name + ")";
    }
}
