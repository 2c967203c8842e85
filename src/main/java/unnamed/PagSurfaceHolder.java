/*
 * Holds at most one libpag PAGSurface, created from either an Android Surface or a GL texture, and
 * forwards clear, cache, size and release calls to it. Each forwarding method does nothing while
 * no surface exists. Calls made before init or after a failed init are therefore no-ops.
 */
package unnamed;

import android.opengl.EGL14;
import android.view.Surface;

import org.libpag.PAGSurface;

public class PagSurfaceHolder {

    public PAGSurface surface = null;

    public boolean initFromSurface(Surface surface) {
        // Passes EGL14.EGL_NO_CONTEXT as the context argument. A null result leaves the holder
        // empty, and the method returns false.
        this.surface = PAGSurface.FromSurface(surface, EGL14.EGL_NO_CONTEXT);
        return this.surface != null;
    }

    public boolean initFromTexture(int textureID, int width, int height) {
        // The texture id and size go straight to PAGSurface.FromTexture together with a fixed true
        // flag; a null result makes this return false.
        this.surface = PAGSurface.FromTexture(textureID, width, height, true);
        return this.surface != null;
    }

    public void clearAll() {
        if (surface == null) {
            return;
        }
        surface.clearAll();
    }

    public void freeCache() {
        if (surface == null) {
            return;
        }
        surface.freeCache();
    }

    public PAGSurface getSurface () {
        return surface;
    }

    public void releaseSurface() {
        if (surface == null) {
            return;
        }
        surface.release();
    }

    public void updateSize() {
        if (surface == null) {
            return;
        }
        surface.updateSize();
    }

}
