/*
 * Packs an image URL, thumbnail URL, width, height, a config string and a pid, all nullable. Only
 * width and height have setters, so the other four stay fixed once a constructor has run.
 */
package com.obvinix.ven.model.removewater;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class RemoveWaterPhotoPram {

    public static final int $stable = 8;

    private String image_url;

    private Integer pid;

    private String thumbnail_url;

    private String config;

    private Integer width;

    private Integer height;



    /**
     * The parameter order, with config and pid last, differs from the field declaration order, so
     * callers must follow this signature rather than the field list.
     */
    public RemoveWaterPhotoPram(String image_url, String thumbnail_url, Integer width, Integer height, String config, Integer pid) {
        this.image_url = image_url;
        this.thumbnail_url = thumbnail_url;
        this.width = width;
        this.height = height;
        this.config = config;
        this.pid = pid;
    }

    // Arguments whose bit is set in mask are replaced by null.
    public RemoveWaterPhotoPram(String image_url, String thumbnail_url, Integer width, Integer height, String config, Integer pid, int mask, DefaultConstructorMarker marker) {
        // Bit 16 nulls config and bit 32 nulls pid; for example mask 48 keeps only the two URLs
        // and the size.
        this((mask & 1) != 0 ? null : image_url, (mask & 2) != 0 ? null : thumbnail_url, (mask & 4) != 0 ? null : width, (mask & 8) != 0 ? null : height, (mask & 16) != 0 ? null : config, (mask & 32) != 0 ? null : pid);
    }

    public final void setHeight(Integer height) {
        this.height = height;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final Integer getHeight() {
        return this.height;
    }
}
