/*
 * Draws a whole texture over the current viewport with one TextureTarget program (draw, with the
 * caller's texture matrix), and makes the RGBA textures that PAG renders into (createTexture).
 */
package unnamed

import android.opengl.GLES20
import android.opengl.Matrix
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class TextureRenderer(private var program: TextureTarget?) {
    private val identity = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    fun draw(textureId: Int, texMatrix: FloatArray) {
        program?.draw(identity, QUAD, TEX_COORDS, texMatrix, textureId)
    }

    fun createTexture(width: Int, height: Int): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
        )
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GlErrorCheck.checkGlError("createTexture")
        return ids[0]
    }

    /** Deletes the program when the EGL context is still current (doEglCleanup). */
    fun release(doEglCleanup: Boolean) {
        if (doEglCleanup) {
            program?.release()
        }
        program = null
    }

    private companion object {
        fun buffer(vararg values: Float): FloatBuffer =
            ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .apply { put(values); position(0) }

        val QUAD: FloatBuffer = buffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
        val TEX_COORDS: FloatBuffer = buffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)
    }
}
