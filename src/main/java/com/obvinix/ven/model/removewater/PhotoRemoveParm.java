/*
 * Carries an image URL, a mask URL and two integer rectangles: x, y, w, h for the image and the
 * Mask-suffixed set for the mask. All ten values are set once by the constructor and then only
 * read through getters, so an instance never changes after it is built.
 */
package com.obvinix.ven.model.removewater;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class PhotoRemoveParm {

    public static final int $stable = 8;

    private int h;

    private int hMask;

    private String imgurl;

    private String maskurl;

    private int w;

    private int wMask;

    private int x;

    private int xMask;

    private int y;

    private int yMask;

    /**
     * Four image values come before four mask values, each group in x, y, w, h order; swapping the
     * groups compiles fine but silently mixes the two rectangles.
     */
    public PhotoRemoveParm(String imgurl, String maskurl, int x, int y, int w, int h, int xMask, int yMask, int wMask, int hMask) {
        this.imgurl = imgurl;
        this.maskurl = maskurl;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.xMask = xMask;
        this.yMask = yMask;
        this.wMask = wMask;
        this.hMask = hMask;
    }

    public final int getH() {
        return this.h;
    }

    public final int getHMask() {
        return this.hMask;
    }

    public final String getImgurl() {
        return this.imgurl;
    }

    public final String getMaskurl() {
        return this.maskurl;
    }

    public final int getW() {
        return this.w;
    }

    public final int getWMask() {
        return this.wMask;
    }

    public final int getX() {
        return this.x;
    }

    public final int getXMask() {
        return this.xMask;
    }

    public final int getY() {
        return this.y;
    }

    public final int getYMask() {
        return this.yMask;
    }

}
