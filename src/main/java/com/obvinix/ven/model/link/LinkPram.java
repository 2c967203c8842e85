/*
 * Collects the values of a link request in nullable fields, mostly URLs and identifiers plus a
 * width and height pair. They enter through either constructor, five of them can be replaced later
 * by setters, and nothing in the class reads them back.
 */
package com.obvinix.ven.model.link;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class LinkPram {
    public static final int $stable = 8;
    private String cut_res_url;
    private String event_name;
    private Integer height;
    private String job_id;
    private Integer pid;
    private String thumbnail_url;
    private Integer width;
    private String video_url;

    public final String getEventName() {
        return this.event_name;
    }

    public final String getJobId() {
        return this.job_id;
    }

    public final String getThumbnailUrl() {
        return this.thumbnail_url;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public final void setEventName(String str) {
        this.event_name = str;
    }

    public final void setHeight(Integer num) {
        this.height = num;
    }

    public final void setJobId(String str) {
        this.job_id = str;
    }

    public final void setThumbnailUrl(String str) {
        this.thumbnail_url = str;
    }

    public final void setWidth(Integer num) {
        this.width = num;
    }

    /**
     * The arguments come in this order: video URL, event name, pid, job id, thumbnail URL, width,
     * height, then the cut-result URL.
     */
    public LinkPram(String str, String str2, Integer num, String str3, String str4, Integer num2, Integer num3, String str5) {
        this.video_url = str;
        this.event_name = str2;
        this.pid = num;
        this.job_id = str3;
        this.thumbnail_url = str4;
        this.width = num2;
        this.height = num3;
        this.cut_res_url = str5;
    }

    // Each bit set in the mask replaces the matching argument with null.
    public LinkPram(String str, String str2, Integer num, String str3, String str4, Integer num2, Integer num3, String str5, int i, DefaultConstructorMarker defaultArgs) {
        // For example, mask 96 (32 + 64) nulls only width and height, and bit 128 nulls the
        // cut-result URL. The DefaultArgs argument is not read.
        this((i & 1) != 0 ? null : str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : num, (i & 8) != 0 ? null : str3, (i & 16) != 0 ? null : str4, (i & 32) != 0 ? null : num2, (i & 64) != 0 ? null : num3, (i & 128) == 0 ? str5 : null);
    }
}
