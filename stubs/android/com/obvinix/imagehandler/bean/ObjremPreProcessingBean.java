/*
 * Result of the object-removal preprocessing: the cropped image and its cropped mask, the crop box
 * (x, y, w, h) and the mask's bounding box (xMask, yMask, wMask, hMask), both in the original
 * image's pixels.
 */
package com.obvinix.imagehandler.bean;

import android.graphics.Bitmap;

public class ObjremPreProcessingBean {
    private final Bitmap img;
    private final Bitmap mask;
    private final int x;
    private final int y;
    private final int w;
    private final int h;
    private final int xMask;
    private final int yMask;
    private final int wMask;
    private final int hMask;

    public ObjremPreProcessingBean(Bitmap img, Bitmap mask, int x, int y, int w, int h,
                                   int xMask, int yMask, int wMask, int hMask) {
        this.img = img;
        this.mask = mask;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.xMask = xMask;
        this.yMask = yMask;
        this.wMask = wMask;
        this.hMask = hMask;
    }

    public Bitmap getImg() { return img; }
    public Bitmap getMask() { return mask; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getW() { return w; }
    public int getH() { return h; }
    public int getXMask() { return xMask; }
    public int getYMask() { return yMask; }
    public int getWMask() { return wMask; }
    public int getHMask() { return hMask; }
}
