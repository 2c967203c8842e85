/*
 * EGL display and context of the render engine's thread. Flag 1 asks for a config that a video
 * encoder's input surface accepts (recordable), flag 2 for an OpenGL ES 3 context, falling back to
 * ES 2. It makes window surfaces, makes them current and swaps them; makeNothingCurrent() makes
 * nothing current and release() releases the context and display.
 */
package unnamed

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface

/**
 * Owns one EGL display and one context. The constructor initializes the display, tries an ES 3
 * context when asked, falls back to ES 2, and throws if neither is created. The chosen config is
 * kept so that window surfaces match the context. A caller creates a surface, makes it current,
 * draws, may set a presentation time and swaps, and releases its surfaces before release()
 * destroys the context and terminates the display. A non-null sharedContext lets this context
 * share GL objects with it.
 */
class EglCore(sharedContext: EGLContext?, flags: Int) {
    var display: EGLDisplay = EGL14.EGL_NO_DISPLAY
        private set
    var context: EGLContext = EGL14.EGL_NO_CONTEXT
        private set
    private var config: EGLConfig? = null

    init {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        // eglInitialize writes the major version into version[0] and the minor into version[1]; a
        // missing default display or a failed initialize throws at once.
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw RuntimeException("unable to initialize EGL")
        }
        val share = sharedContext ?: EGL14.EGL_NO_CONTEXT
        // For example, flags 3 asks for a recordable ES 3 attempt, while flags 1 goes straight to
        // a recordable ES 2 context.
        val recordable = flags and FLAG_RECORDABLE != 0
        if (flags and FLAG_TRY_GLES3 != 0) {
            createContext(3, recordable, share)
        }
        // A failed createContext leaves context as EGL_NO_CONTEXT, so this check is what triggers
        // the ES 2 retry.
        if (context == EGL14.EGL_NO_CONTEXT) {
            createContext(2, recordable, share)
        }
        if (context == EGL14.EGL_NO_CONTEXT) {
            throw RuntimeException("unable to create EGL context")
        }
    }

    private fun createContext(glVersion: Int, recordable: Boolean, share: EGLContext) {
        val renderable = if (glVersion == 3) EGLExt.EGL_OPENGL_ES3_BIT_KHR else EGL14.EGL_OPENGL_ES2_BIT
        val attributes = mutableListOf(
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, renderable
        )
        if (recordable) {
            // The attribute list holds name and value pairs; the recordable pair is appended
            // before the closing EGL_NONE on the next line.
            attributes += listOf(EGL_RECORDABLE_ANDROID, 1)
        }
        attributes += EGL14.EGL_NONE
        val configs = arrayOfNulls<EGLConfig>(1)
        val count = IntArray(1)
        // At most one config is requested; no match returns early and leaves context unset, which
        // the constructor treats as failure.
        if (!EGL14.eglChooseConfig(display, attributes.toIntArray(), 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return
        }
        val created = EGL14.eglCreateContext(
            display, configs[0], share, intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion, EGL14.EGL_NONE), 0
        )
        // config is assigned only together with context, so after a successful constructor
        // createWindowSurface always has a config that matches the context.
        if (EGL14.eglGetError() == EGL14.EGL_SUCCESS && created != null) {
            config = configs[0]
            context = created
        }
    }

    fun createWindowSurface(surface: Any): EGLSurface {
        val eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, intArrayOf(EGL14.EGL_NONE), 0)
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw RuntimeException("eglCreateWindowSurface failed: 0x${Integer.toHexString(EGL14.eglGetError())}")
        }
        return eglSurface
    }

    fun makeCurrent(surface: EGLSurface) {
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw RuntimeException("eglMakeCurrent failed")
        }
    }

    fun swapBuffers(surface: EGLSurface): Boolean = EGL14.eglSwapBuffers(display, surface)

    fun setPresentationTime(surface: EGLSurface, nanos: Long) {
        EGLExt.eglPresentationTimeANDROID(display, surface, nanos)
    }

    fun querySurface(surface: EGLSurface, what: Int): Int {
        val value = IntArray(1)
        EGL14.eglQuerySurface(display, surface, what, value, 0)
        return value[0]
    }

    fun releaseSurface(surface: EGLSurface) {
        EGL14.eglDestroySurface(display, surface)
    }

    /** Makes no surface current. */
    fun makeNothingCurrent() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        }
    }

    /** Releases the context and the display; later calls do nothing. */
    fun release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            makeNothingCurrent()
            EGL14.eglDestroyContext(display, context)
            EGL14.eglReleaseThread()
            EGL14.eglTerminate(display)
        }
        // These fields are reset outside the check, so a second release() finds EGL_NO_DISPLAY and
        // skips the teardown.
        display = EGL14.EGL_NO_DISPLAY
        context = EGL14.EGL_NO_CONTEXT
        config = null
    }

    companion object {
        const val FLAG_RECORDABLE = 1
        const val FLAG_TRY_GLES3 = 2
        private const val EGL_RECORDABLE_ANDROID = 0x3142
    }
}
