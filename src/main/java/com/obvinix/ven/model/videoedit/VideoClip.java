/*
 * Models one immutable clip on the editing timeline: id, name, start time, duration, track index,
 * optional thumbnail URL and a colour. Instances change only by copying. copy$default chooses
 * between each new argument and the current value, and the masked constructor fills in a generated
 * id, a null thumbnail or a preset colour before reaching the primary constructor. equals,
 * hashCode and toString cover all seven fields.
 */
package com.obvinix.ven.model.videoedit;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 1)
public final class VideoClip {
    public static final int $stable = 0;
    /**
     * Holds a Compose Color as its packed long value, so equality, hashing and text go through
     * Color's static helpers instead of the long's own methods.
     */
    private final long color;
    private final float duration;

    private final String id;

    private final String name;
    private final float startTime;

    private final String thumbnailUrl;
    private final int trackIndex;

    /**
     * Takes the extra marker only to route to the primary constructor. copy passes null for it.
     */
    public VideoClip(String id, String name, float startTime, float duration, int trackIndex, String thumbnailUrl, long color, DefaultConstructorMarker marker) {
        this(id, name, startTime, duration, trackIndex, thumbnailUrl, color);
    }

    // Bits set in mask keep the current value of the matching field.
    public static VideoClip copy$default(VideoClip videoClip, String id, String name, float startTime, float duration, int trackIndex, String thumbnailUrl, long color, int mask, Object unused) {
        if ((mask & 1) != 0) {
            id = videoClip.id;
        }
        if ((mask & 2) != 0) {
            name = videoClip.name;
        }
        if ((mask & 4) != 0) {
            startTime = videoClip.startTime;
        }
        if ((mask & 8) != 0) {
            duration = videoClip.duration;
        }
        if ((mask & 16) != 0) {
            trackIndex = videoClip.trackIndex;
        }
        if ((mask & 32) != 0) {
            thumbnailUrl = videoClip.thumbnailUrl;
        }
        if ((mask & 64) != 0) {
            color = videoClip.color;
        }
        return videoClip.copy(id, name, startTime, duration, trackIndex, thumbnailUrl, color);
    }

    /**
     * Only id and name are checked. thumbnailUrl may be null, and the floats, index and colour are
     * taken without range checks.
     */
    public final VideoClip copy(String id, String name, float startTime, float duration, int trackIndex, String thumbnailUrl, long color) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        return new VideoClip(id, name, startTime, duration, trackIndex, thumbnailUrl, color, null);
    }

    public final long getColor() {
        return this.color;
    }

    public final float getDuration() {
        return this.duration;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final float getStartTime() {
        return this.startTime;
    }

    public final int getTrackIndex() {
        return this.trackIndex;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VideoClip)) {
            return false;
        }
        VideoClip videoClip = (VideoClip) other;
        if (!Intrinsics.areEqual(this.id, videoClip.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, videoClip.name)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // Float.hashCode; == would not.
        if (Float.compare(this.startTime, videoClip.startTime) != 0) {
            return false;
        }
        if (Float.compare(this.duration, videoClip.duration) != 0) {
            return false;
        }
        if (this.trackIndex != videoClip.trackIndex) {
            return false;
        }
        if (!Intrinsics.areEqual(this.thumbnailUrl, videoClip.thumbnailUrl)) {
            return false;
        }
        // Compares the packed colour values through Color rather than as raw longs.
        if (!ColorValues.colorEquals(this.color, videoClip.color)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the seven fields with factor 31 in the order equals checks them. thumbnailUrl, the
        // only nullable reference, adds 0 when absent.
        int result = (((((((((((this.id.hashCode() * 31) + this.name.hashCode()) * 31) + Float.hashCode(this.startTime)) * 31) + Float.hashCode(this.duration)) * 31) + Integer.hashCode(this.trackIndex)) * 31) + (this.thumbnailUrl == null ? 0 : this.thumbnailUrl.hashCode())) * 31) + ColorValues.colorHash(this.color);
        return result;
    }

    @Override
    public String toString() {
        long colorValue = this.color;
        // Color.toString_impl renders the packed value as a readable colour rather than a bare
        // number.
        String colorText = ColorValues.colorText(colorValue);
        return "VideoClip(id=" + this.id + ", name=" + this.name + ", startTime=" + this.startTime + ", duration=" + this.duration + ", trackIndex=" + this.trackIndex + ", thumbnailUrl=" + this.thumbnailUrl + ", color=" + colorText + ")";
    }

    /**
     * Primary constructor: every other path ends here, and no check keeps startTime, duration or
     * trackIndex non-negative.
     */
    public VideoClip(String id, String name, float startTime, float duration, int trackIndex, String thumbnailUrl, long color) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.duration = duration;
        this.trackIndex = trackIndex;
        this.thumbnailUrl = thumbnailUrl;
        this.color = color;
    }

    // Bit 1 of mask generates a random id, bit 32 clears the thumbnail, bit 64 uses the default color.
    public VideoClip(String id, String name, float startTime, float duration, int trackIndex, String thumbnailUrl, long color, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : id, name, startTime, duration, trackIndex, (mask & 32) != 0 ? null : thumbnailUrl, (mask & 64) != 0 ? ColorKt.Color(4283215696L) : color, null);
    }
}
