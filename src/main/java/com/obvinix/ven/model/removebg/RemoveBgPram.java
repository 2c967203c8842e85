/*
 * Bundles a video URL, thumbnail URL, width, height and pid as nullable values supplied through
 * one of two constructors. The mask constructor nulls chosen arguments and delegates to the main
 * one. Afterwards only width, height and pid can change through setters, while both URLs stay as
 * built.
 */
package com.obvinix.ven.model.removebg;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class RemoveBgPram {

    public static final int $stable = 8;

    private String video_url;

    private String thumbnail_url;

    private Integer width;

    private Integer height;

    private Integer pid;

    public RemoveBgPram(String video_url, String thumbnail_url, Integer width, Integer height, Integer pid) {
        this.video_url = video_url;
        this.thumbnail_url = thumbnail_url;
        this.width = width;
        this.height = height;
        this.pid = pid;
    }

    // Arguments whose bit is set in mask are replaced by null.
    public RemoveBgPram(String video_url, String thumbnail_url, Integer width, Integer height, Integer pid, int mask, DefaultConstructorMarker marker) {
        // Bits map by position: 1 video_url, 2 thumbnail_url, 4 width, 8 height, 16 pid; for
        // example mask 12 nulls width and height and keeps the rest.
        this((mask & 1) != 0 ? null : video_url, (mask & 2) != 0 ? null : thumbnail_url, (mask & 4) != 0 ? null : width, (mask & 8) != 0 ? null : height, (mask & 16) != 0 ? null : pid);
    }


    public final Integer getHeight() {
        return this.height;
    }

    public final Integer getPid() {
        return this.pid;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final void setHeight(Integer height) {
        this.height = height;
    }

    public final void setPid(Integer pid) {
        this.pid = pid;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }

}
