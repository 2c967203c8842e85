/*
 * Combines a list of RemovePoint regions with a video URL, pid, thumbnail URL, size and a
 * video_full flag. Instances come from the main constructor or the mask one. Afterwards setters
 * can replace the region list, pid, width and height, while the URLs and the flag stay as built.
 */
package com.obvinix.ven.model.removewater;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class RemoveWaterPram {

    public static final int $stable = 8;


    /**
     * Each RemovePoint here carries its own rectangle and timing; the constructor and setter
     * accept a raw List, so element types are not checked on the way in.
     */
    private List<RemovePoint> kit_range_list;

    private String video_url;

    private Integer pid;

    private String thumbnail_url;

    private Integer width;

    private Integer height;

    private boolean video_full;

    public RemoveWaterPram(List kit_range_list, String video_url, Integer pid, String thumbnail_url, Integer width, Integer height, boolean video_full) {
        this.kit_range_list = kit_range_list;
        this.video_url = video_url;
        this.pid = pid;
        this.thumbnail_url = thumbnail_url;
        this.width = width;
        this.height = height;
        this.video_full = video_full;
    }

    // Arguments whose bit is set in mask are replaced by null, video_full by true.
    public RemoveWaterPram(List kit_range_list, String video_url, Integer pid, String thumbnail_url, Integer width, Integer height, boolean video_full, int mask, DefaultConstructorMarker marker) {
        // Bit 64 differs from the rest: it forces video_full to true rather than null, so mask 64
        // alone gives a full-video value and keeps every other argument.
        this((mask & 1) != 0 ? null : kit_range_list, (mask & 2) != 0 ? null : video_url, (mask & 4) != 0 ? null : pid, (mask & 8) != 0 ? null : thumbnail_url, (mask & 16) != 0 ? null : width, (mask & 32) != 0 ? null : height, (mask & 64) != 0 ? true : video_full);
    }


    public final void setHeight(Integer height) {
        this.height = height;
    }

    public final void setKit_range_list(List kit_range_list) {
        this.kit_range_list = kit_range_list;
    }

    public final void setPid(Integer pid) {
        this.pid = pid;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }

    public final List getKit_range_list() {
        return this.kit_range_list;
    }

    public final Integer getPid() {
        return this.pid;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final Integer getHeight() {
        return this.height;
    }
}
