/*
 * Stand-in for libpag's PAGSurface: a render target made from an Android Surface or a GL texture.
 * It keeps the target's size; drawing belongs to the native renderer, which does not run here.
 */
package org.libpag;

import android.opengl.EGLContext;
import android.view.Surface;

public class PAGSurface {
    private int width;
    private int height;
    private boolean released;

    private PAGSurface(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static PAGSurface FromSurface(Surface surface, EGLContext sharedContext) {
        return surface == null ? null : new PAGSurface(0, 0);
    }

    public static PAGSurface FromTexture(int textureID, int width, int height, boolean flipY) {
        return textureID > 0 ? new PAGSurface(width, height) : null;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public boolean clearAll() {
        return !released;
    }

    public void freeCache() {
    }

    public void updateSize() {
    }

    public void release() {
        released = true;
    }
}
