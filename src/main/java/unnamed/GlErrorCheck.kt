/*
 * GL error check of the render engine: checkGlError(op) reads glGetError after a GL step and logs
 * each error with the step's name.
 */
package unnamed

import android.opengl.GLES20
import android.util.Log

object GlErrorCheck {
    @JvmStatic
    fun checkGlError(op: String) {
        var error = GLES20.glGetError()
        while (error != GLES20.GL_NO_ERROR) {
            Log.e("GlCheck", "$op: glError 0x${Integer.toHexString(error)}")
            error = GLES20.glGetError()
        }
    }
}
