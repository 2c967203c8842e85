/*
 * A window surface of the render engine on one EglCore: made from a Surface (a SurfaceView's or a
 * video encoder's input), makeCurrent() makes it current, swapBuffers() swaps,
 * setPresentationTime(ns) stamps the frame's presentation time, saveFrame(file) saves the current
 * frame as a PNG, release() releases it (and the Surface when asked).
 */
package unnamed

import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.EGLSurface
import android.opengl.GLES20
import android.view.Surface
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

class WindowSurface(private val eglCore: EglCore?, private var surface: Surface?, private val releaseSurface: Boolean) {
    private var eglSurface: EGLSurface =
        surface?.let { eglCore?.createWindowSurface(it) } ?: EGL14.EGL_NO_SURFACE

    fun width(): Int = eglCore?.querySurface(eglSurface, EGL14.EGL_WIDTH) ?: 0

    fun height(): Int = eglCore?.querySurface(eglSurface, EGL14.EGL_HEIGHT) ?: 0

    fun makeCurrent() {
        eglCore?.makeCurrent(eglSurface)
    }

    fun swapBuffers(): Boolean = eglCore?.swapBuffers(eglSurface) ?: false

    fun setPresentationTime(nanos: Long) {
        eglCore?.setPresentationTime(eglSurface, nanos)
    }

    /** Reads the current frame back (GL rows run bottom-up) and writes it as a PNG. */
    fun saveFrame(file: File) {
        val w = width()
        val h = height()
        if (w <= 0 || h <= 0) return
        val buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.LITTLE_ENDIAN)
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        GlErrorCheck.checkGlError("glReadPixels")
        buffer.rewind()
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(buffer)
        val flipped = Bitmap.createBitmap(bitmap, 0, 0, w, h, android.graphics.Matrix().apply { preScale(1f, -1f) }, false)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { flipped.compress(Bitmap.CompressFormat.PNG, 100, it) }
        bitmap.recycle()
        flipped.recycle()
    }

    fun release() {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            eglCore?.releaseSurface(eglSurface)
            eglSurface = EGL14.EGL_NO_SURFACE
        }
        if (releaseSurface) {
            surface?.release()
        }
        surface = null
    }
}
