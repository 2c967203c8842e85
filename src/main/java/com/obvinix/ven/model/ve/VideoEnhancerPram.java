/*
 * Carries the parameters of a video enhancement request in ten nullable fields. They are set
 * either all at once by the full constructor or through the masked constructor, which nulls each
 * argument whose bit is set before delegating. Setters then let callers change most fields in
 * place, and no getters are shown, so nothing here reads the values back.
 */
package com.obvinix.ven.model.ve;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class VideoEnhancerPram {
    public static final int $stable = 8;

    private String extension;

    private Integer fps;

    private Integer model_multiple;

    /**
     * Stored by reference in both the constructor and the setter, so later changes to the caller's
     * array show through.
     */
    private int[] original_resolution;

    private String original_extension = null;

    private Integer pid = null;

    private Integer use_times_or_coin = null;

    private String thumbnail_url = null;

    private String video_url = null;

    private String op_id = null;

    public VideoEnhancerPram(String op_id, String video_url, int[] original_resolution, String extension,
            String original_extension, Integer pid, Integer use_times_or_coin, String thumbnail_url, Integer fps,
            Integer model_multiple) {
        this.op_id = op_id;
        this.video_url = video_url;
        this.original_resolution = original_resolution;
        this.extension = extension;
        this.original_extension = original_extension;
        this.pid = pid;
        this.use_times_or_coin = use_times_or_coin;
        this.thumbnail_url = thumbnail_url;
        this.fps = fps;
        this.model_multiple = model_multiple;
    }

    public VideoEnhancerPram(String op_id, String video_url, int[] original_resolution, String extension,
            String original_extension, Integer pid, Integer use_times_or_coin, String thumbnail_url, Integer fps) {
        this(op_id, video_url, original_resolution, extension, original_extension, pid, use_times_or_coin,
                thumbnail_url, fps, null);
    }

    // Each bit set in mask replaces the matching argument with null.
    public VideoEnhancerPram(String opId, String videoUrl, int[] originalResolution, String extension,
            String originalExtension, Integer pid, Integer useTimesOrCoin, String thumbnailUrl, Integer fps,
            Integer modelMultiple, int mask, DefaultConstructorMarker marker) {
        // Bits follow argument order, from 1 for op_id to 0x200 for model_multiple. Mask 0x300,
        // for instance, clears fps and model_multiple and keeps the first eight arguments. The
        // last test differs only in form.
        this((mask & 1) != 0 ? null : opId, (mask & 2) != 0 ? null : videoUrl,
                (mask & 4) != 0 ? null : originalResolution, (mask & 8) != 0 ? null : extension,
                (mask & 0x10) != 0 ? null : originalExtension, (mask & 0x20) != 0 ? null : pid,
                (mask & 0x40) != 0 ? null : useTimesOrCoin, (mask & 0x80) != 0 ? null : thumbnailUrl,
                (mask & 0x100) != 0 ? null : fps, (mask & 0x200) == 0 ? modelMultiple : null);
    }

    public final void setExtension(String str) {
        this.extension = str;
    }

    public final void setFps(Integer num) {
        this.fps = num;
    }

    public final void setModelMultiple(Integer num) {
        this.model_multiple = num;
    }

    public final void setOpId(String str) {
        this.op_id = str;
    }

    public final void setOriginalExtension(String str) {
        this.original_extension = str;
    }

    public final void setOriginalResolution(int[] iArr) {
        this.original_resolution = iArr;
    }

    /**
     * Like the other setters, this overwrites the value given at construction, and null is
     * accepted.
     */
    public final void setPid(Integer num) {
        this.pid = num;
    }

    public final void setUseTimesOrCoin(Integer num) {
        this.use_times_or_coin = num;
    }

    // Getters, so that Kotlin callers can set the fields as properties.
    public final String getOpId() { return this.op_id; }
    public final String getVideoUrl() { return this.video_url; }
    public final int[] getOriginalResolution() { return this.original_resolution; }
    public final String getExtension() { return this.extension; }
    public final String getOriginalExtension() { return this.original_extension; }
    public final Integer getPid() { return this.pid; }
    public final Integer getUseTimesOrCoin() { return this.use_times_or_coin; }
    public final String getThumbnailUrl() { return this.thumbnail_url; }
    public final Integer getFps() { return this.fps; }
    public final Integer getModelMultiple() { return this.model_multiple; }
}
