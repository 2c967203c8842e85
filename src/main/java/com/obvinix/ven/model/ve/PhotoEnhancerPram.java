/*
 * Carries the parameters of a photo enhancement request in twelve nullable fields. Callers build
 * it either with the full constructor or with the masked one, which nulls each argument whose bit
 * is set and then delegates. They can then adjust fields through the setters. Only model_list can
 * be read back, and arrays passed in are stored by reference, not copied.
 */
package com.obvinix.ven.model.ve;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class PhotoEnhancerPram {
    public static final int $stable = 8;

    private String[] model_list;

    private String img_url = null;

    private String task_type = null;

    private String extension = null;

    private Integer pid = null;

    private Integer upscale = null;

    private String exif = null;

    private Integer quality = null;

    private String thumbnail_url = null;

    private int[] resolution = null;

    private Integer width = null;

    private Integer height = null;

    public PhotoEnhancerPram(String[] model_list, String img_url, String task_type, String extension, Integer pid,
            Integer upscale, String exif, Integer quality, String thumbnail_url, int[] resolution, Integer width,
            Integer height) {
        this.model_list = model_list;
        this.img_url = img_url;
        this.task_type = task_type;
        this.extension = extension;
        this.pid = pid;
        this.upscale = upscale;
        this.exif = exif;
        this.quality = quality;
        this.thumbnail_url = thumbnail_url;
        this.resolution = resolution;
        this.width = width;
        this.height = height;
    }

    // Each bit set in mask replaces the matching argument with null.
    public PhotoEnhancerPram(String[] modelList, String imgUrl, String taskType, String extension, Integer pid,
            Integer upscale, String exif, Integer quality, String thumbnailUrl, int[] resolution, Integer width,
            Integer height, int mask, DefaultConstructorMarker marker) {
        // Bits follow argument order, from 1 for model_list to 0x800 for height. For example, mask
        // 0x801 yields a null model_list and height while the other ten values pass through. The
        // height test is written the other way round but has the same effect.
        this((mask & 1) != 0 ? null : modelList, (mask & 2) != 0 ? null : imgUrl, (mask & 4) != 0 ? null : taskType,
                (mask & 8) != 0 ? null : extension, (mask & 0x10) != 0 ? null : pid,
                (mask & 0x20) != 0 ? null : upscale, (mask & 0x40) != 0 ? null : exif,
                (mask & 0x80) != 0 ? null : quality, (mask & 0x100) != 0 ? null : thumbnailUrl,
                (mask & 0x200) != 0 ? null : resolution, (mask & 0x400) != 0 ? null : width,
                (mask & 0x800) == 0 ? height : null);
    }

    /**
     * Returns the stored array itself, so a caller's edits to it change this object.
     */
    public final String[] getModel_list() {
        return this.model_list;
    }

    public final void setExtension(String str) {
        this.extension = str;
    }

    public final void setHeight(Integer num) {
        this.height = num;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show up here.
     */
    public final void setModelList(String[] strArr) {
        this.model_list = strArr;
    }

    public final void setPid(Integer num) {
        this.pid = num;
    }

    public final void setQuality(Integer num) {
        this.quality = num;
    }

    public final void setResolution(int[] iArr) {
        this.resolution = iArr;
    }

    public final void setTaskType(String str) {
        this.task_type = str;
    }

    public final void setWidth(Integer num) {
        this.width = num;
    }

    // Getters, so that Kotlin callers can set the fields as properties.
    public final String[] getModelList() { return this.model_list; }
    public final String getImgUrl() { return this.img_url; }
    public final String getTaskType() { return this.task_type; }
    public final String getExtension() { return this.extension; }
    public final Integer getPid() { return this.pid; }
    public final Integer getQuality() { return this.quality; }
    public final int[] getResolution() { return this.resolution; }
    public final Integer getWidth() { return this.width; }
    public final Integer getHeight() { return this.height; }
}
