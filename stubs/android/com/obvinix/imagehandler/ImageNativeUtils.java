/*
 * Stand-in for the app's native image library (a .so that cannot load on the JVM), doing the same
 * small bitmap work in Java: objremPreProcessingPy crops the photo around the painted mask,
 * objremPreProcessingMerge paints the masked pixels of the crop white for the server, and
 * objremAfterProcessing pastes the server's repaired crop back into the original under the mask.
 * A mask pixel counts as painted when it is visible and brighter than mid grey.
 */
package com.obvinix.imagehandler;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.obvinix.imagehandler.bean.ObjremPreProcessingBean;

public final class ImageNativeUtils {
    private static final ImageNativeUtils INSTANCE = new ImageNativeUtils();
    /** Crop margin around the mask's bounding box, as a share of the box side, and its minimum. */
    private static final float MARGIN_RATIO = 0.5f;
    private static final int MIN_MARGIN = 32;

    public static ImageNativeUtils getInstance() {
        return INSTANCE;
    }

    static boolean isPainted(int color) {
        if (Color.alpha(color) < 128) {
            return false;
        }
        return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3 > 127;
    }

    /** Returns null when the mask has no painted pixel. */
    public ObjremPreProcessingBean objremPreProcessingPy(Bitmap img, Bitmap mask, Bitmap.Config config) {
        int width = img.getWidth();
        int height = img.getHeight();
        Bitmap fullMask = mask.getWidth() == width && mask.getHeight() == height
                ? mask : Bitmap.createScaledBitmap(mask, width, height, false);
        int[] maskPixels = new int[width * height];
        fullMask.getPixels(maskPixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (isPainted(maskPixels[row * width + col])) {
                    left = Math.min(left, col);
                    right = Math.max(right, col);
                    top = Math.min(top, row);
                    bottom = Math.max(bottom, row);
                }
            }
        }
        if (right < 0) {
            return null;
        }
        int wMask = right - left + 1;
        int hMask = bottom - top + 1;
        int marginX = Math.max(MIN_MARGIN, (int) (wMask * MARGIN_RATIO));
        int marginY = Math.max(MIN_MARGIN, (int) (hMask * MARGIN_RATIO));
        int x = Math.max(0, left - marginX);
        int y = Math.max(0, top - marginY);
        int w = Math.min(width, right + 1 + marginX) - x;
        int h = Math.min(height, bottom + 1 + marginY) - y;

        Bitmap crop = Bitmap.createBitmap(img, x, y, w, h).copy(config, true);
        int[] cropMask = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                cropMask[row * w + col] = isPainted(maskPixels[(y + row) * width + x + col])
                        ? Color.WHITE : Color.BLACK;
            }
        }
        Bitmap maskCrop = Bitmap.createBitmap(w, h, config);
        maskCrop.setPixels(cropMask, 0, w, 0, 0, w, h);
        return new ObjremPreProcessingBean(crop, maskCrop, x, y, w, h, left, top, wMask, hMask);
    }

    /** The crop with every painted mask pixel set to white, the form the removal server reads. */
    public Bitmap objremPreProcessingMerge(Bitmap img, Bitmap mask, Bitmap.Config config) {
        int w = img.getWidth();
        int h = img.getHeight();
        Bitmap scaledMask = mask.getWidth() == w && mask.getHeight() == h
                ? mask : Bitmap.createScaledBitmap(mask, w, h, false);
        int[] pixels = new int[w * h];
        int[] maskPixels = new int[w * h];
        img.getPixels(pixels, 0, w, 0, 0, w, h);
        scaledMask.getPixels(maskPixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            if (isPainted(maskPixels[i])) {
                pixels[i] = Color.WHITE;
            }
        }
        Bitmap merged = Bitmap.createBitmap(w, h, config);
        merged.setPixels(pixels, 0, w, 0, 0, w, h);
        return merged;
    }

    /**
     * A copy of the original in which the pixels painted in the crop mask come from the processed
     * crop; processed and mask are scaled to the crop box (x, y, w, h) first. The mask box only
     * bounds the loop.
     */
    public Bitmap objremAfterProcessing(Bitmap original, Bitmap processed, Bitmap mask, Bitmap.Config config,
                                        int x, int y, int w, int h,
                                        int xMask, int yMask, int wMask, int hMask) {
        Bitmap result = original.copy(config, true);
        int cw = Math.min(w, result.getWidth() - x);
        int ch = Math.min(h, result.getHeight() - y);
        if (cw <= 0 || ch <= 0) {
            return result;
        }
        Bitmap patch = processed.getWidth() == w && processed.getHeight() == h
                ? processed : Bitmap.createScaledBitmap(processed, w, h, true);
        Bitmap cropMask = mask.getWidth() == w && mask.getHeight() == h
                ? mask : Bitmap.createScaledBitmap(mask, w, h, false);
        int[] out = new int[cw * ch];
        int[] patchPixels = new int[cw * ch];
        int[] maskPixels = new int[cw * ch];
        result.getPixels(out, 0, cw, x, y, cw, ch);
        patch.getPixels(patchPixels, 0, cw, 0, 0, cw, ch);
        cropMask.getPixels(maskPixels, 0, cw, 0, 0, cw, ch);
        int fromRow = Math.max(0, yMask - y);
        int toRow = Math.min(ch, yMask - y + hMask);
        int fromCol = Math.max(0, xMask - x);
        int toCol = Math.min(cw, xMask - x + wMask);
        for (int row = fromRow; row < toRow; row++) {
            for (int col = fromCol; col < toCol; col++) {
                int i = row * cw + col;
                if (isPainted(maskPixels[i])) {
                    out[i] = patchPixels[i];
                }
            }
        }
        result.setPixels(out, 0, cw, x, y, cw, ch);
        return result;
    }
}
