/*
 * Describes one region with nullable x, y, w and h plus beginPosMs and durationMs values, all
 * replaceable through setters after construction. The mask constructor nulls selected arguments
 * and hands the rest to the main one. RemoveWaterPram holds a list of these as kit_range_list.
 */
package com.obvinix.ven.model.removewater;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;

@StabilityInferred(parameters = 0)
public final class RemovePoint {

    public static final int $stable = 8;

    private Integer beginPosMs;

    private Integer durationMs;

    private Integer h;

    private Integer w;

    private Integer x;

    private Integer y;

    public RemovePoint(Integer x, Integer y, Integer w, Integer h, Integer beginPosMs, Integer durationMs) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.beginPosMs = beginPosMs;
        this.durationMs = durationMs;
    }

    // Arguments whose bit is set in mask are replaced by null.
    public RemovePoint(Integer x, Integer y, Integer w, Integer h, Integer beginPosMs, Integer durationMs, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is x, 2 y, 4 w, 8 h, 16 beginPosMs and 32 durationMs; for example mask 48 keeps
        // the rectangle but nulls both timing values.
        this((mask & 1) != 0 ? null : x, (mask & 2) != 0 ? null : y, (mask & 4) != 0 ? null : w, (mask & 8) != 0 ? null : h, (mask & 16) != 0 ? null : beginPosMs, (mask & 32) != 0 ? null : durationMs);
    }


    public final Integer getBeginPosMs() {
        return beginPosMs;
    }

    public final Integer getDurationMs() {
        return durationMs;
    }

    public final void setBeginPosMs(Integer beginPosMs) {
        this.beginPosMs = beginPosMs;
    }

    public final void setDurationMs(Integer durationMs) {
        this.durationMs = durationMs;
    }

    public final void setH(Integer h) {
        this.h = h;
    }

    public final void setW(Integer w) {
        this.w = w;
    }

    public final void setX(Integer x) {
        this.x = x;
    }

    public final void setY(Integer y) {
        this.y = y;
    }

}
