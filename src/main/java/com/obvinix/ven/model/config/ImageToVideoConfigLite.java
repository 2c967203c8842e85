/*
 * Mutable holder for image-to-video settings: a resolution, an aspect ratio, a duration, a voice
 * switch and an optional style. @Keep keeps the class and its members when code shrinking runs.
 */
package com.obvinix.ven.model.config;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

@Keep
@StabilityInferred(parameters = 0)
public final class ImageToVideoConfigLite {
    public static final int $stable = 8;
    private String aspect_ratio;
    private int duration;
    private boolean openVoice;
    private String resolution;
    private String style;

    /**
     * resolution and aspect_ratio are each passed to li2.h with their name before they are stored.
     * style skips that step and is stored exactly as given.
     */
    public ImageToVideoConfigLite(String resolution, String aspect_ratio, int duration, boolean openVoice, String style) {
        Intrinsics.checkNotNullParameter(resolution, "resolution");
        Intrinsics.checkNotNullParameter(aspect_ratio, "aspect_ratio");
        this.resolution = resolution;
        this.aspect_ratio = aspect_ratio;
        this.duration = duration;
        this.openVoice = openVoice;
        this.style = style;
    }

    public final String getAspect_ratio() {
        return this.aspect_ratio;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final boolean getOpenVoice() {
        return this.openVoice;
    }

    public final String getResolution() {
        return this.resolution;
    }

    public final String getStyle() {
        return this.style;
    }

    /**
     * The setters for resolution and aspect_ratio make the same li2.h call as the constructor; the
     * duration, openVoice and style setters assign directly.
     */
    public final void setAspect_ratio(String aspect_ratio) {
        Intrinsics.checkNotNullParameter(aspect_ratio, "<set-?>");
        this.aspect_ratio = aspect_ratio;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setOpenVoice(boolean openVoice) {
        this.openVoice = openVoice;
    }

    public final void setResolution(String resolution) {
        Intrinsics.checkNotNullParameter(resolution, "<set-?>");
        this.resolution = resolution;
    }

    public final void setStyle(String style) {
        this.style = style;
    }
}
