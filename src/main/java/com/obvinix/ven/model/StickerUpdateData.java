/*
 * Carries one sticker update: nullable type, postion and vis values, plus a state that is a
 * primitive int and so is never null.
 */
package com.obvinix.ven.model;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

@Keep
@StabilityInferred(parameters = 0)
public final class StickerUpdateData {
    public static final int $stable = 8;
    private Integer postion;
    private int state;
    private Integer type;
    private Integer vis;

    /**
     * Arguments run type, postion, vis, state. The first three are all Integer, so swapping them
     * compiles without error.
     */
    public StickerUpdateData(Integer type, Integer postion, Integer vis, int state) {
        this.type = type;
        this.postion = postion;
        this.vis = vis;
        this.state = state;
    }

    public final Integer getPostion() {
        return this.postion;
    }

    public final int getState() {
        return this.state;
    }

    public final Integer getType() {
        return this.type;
    }

    public final Integer getVis() {
        return this.vis;
    }

    public final void setPostion(Integer postion) {
        this.postion = postion;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public final void setVis(Integer vis) {
        this.vis = vis;
    }
}
