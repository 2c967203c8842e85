/*
 * Shader program of the render engine that samples one texture, a plain 2D one or an external
 * (camera/decoder) one, over a quad: draw takes the quad's vertex and texture coordinates, a
 * position matrix and a texture matrix.
 */
package unnamed

import android.opengl.GLES11Ext
import android.opengl.GLES20
import java.nio.FloatBuffer

/**
 * Builds its GL program in the constructor, so it must be created on a thread where a GL context
 * is current. The attribute and uniform locations are looked up once there and reused by every
 * draw. Each draw sets everything it needs and then unbinds, so calls can be mixed with other GL
 * work. Calling release sets program to 0, so a second release does nothing.
 */
class TextureTarget(val kind: Kind) {
    enum class Kind { TEXTURE_2D, TEXTURE_EXT }

    private var program: Int
    private val positionLoc: Int
    private val texCoordLoc: Int
    private val mvpLoc: Int
    private val texMatrixLoc: Int
    /**
     * The bind target that draw uses; it must match the sampler type in the fragment shader.
     */
    val textureTarget: Int =
        if (kind == Kind.TEXTURE_EXT) GLES11Ext.GL_TEXTURE_EXTERNAL_OES else GLES20.GL_TEXTURE_2D

    init {
        // The two fragment shaders differ only in the sampler type and in the extension line,
        // which the external sampler requires at the top of the source.
        val fragment = if (kind == Kind.TEXTURE_EXT) {
            "#extension GL_OES_EGL_image_external : require\n" +
                "precision mediump float;\nvarying vec2 vTex;\nuniform samplerExternalOES sTexture;\n" +
                "void main() { gl_FragColor = texture2D(sTexture, vTex); }\n"
        } else {
            "precision mediump float;\nvarying vec2 vTex;\nuniform sampler2D sTexture;\n" +
                "void main() { gl_FragColor = texture2D(sTexture, vTex); }\n"
        }
        // A compile or link failure throws RuntimeException, so the constructor fails instead of
        // returning an object without a program.
        program = link(VERTEX_SHADER, fragment)
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition")
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTexCoord")
        mvpLoc = GLES20.glGetUniformLocation(program, "uMvp")
        texMatrixLoc = GLES20.glGetUniformLocation(program, "uTexMatrix")
    }

    private fun compile(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        // A zero status means failure. The shader is deleted before throwing, so only the info log
        // survives.
        if (status[0] == 0) {
            val log = GLES20.glGetShaderInfoLog(shader)
            GLES20.glDeleteShader(shader)
            throw RuntimeException("shader compile failed: $log")
        }
        return shader
    }

    private fun link(vertex: String, fragment: String): Int {
        val vs = compile(GLES20.GL_VERTEX_SHADER, vertex)
        val fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment)
        val id = GLES20.glCreateProgram()
        GLES20.glAttachShader(id, vs)
        GLES20.glAttachShader(id, fs)
        GLES20.glLinkProgram(id)
        val status = IntArray(1)
        GLES20.glGetProgramiv(id, GLES20.GL_LINK_STATUS, status, 0)
        // The shaders are deleted right after linking, whether or not it worked. GL frees them
        // along with the program.
        GLES20.glDeleteShader(vs)
        GLES20.glDeleteShader(fs)
        if (status[0] == 0) {
            val log = GLES20.glGetProgramInfoLog(id)
            GLES20.glDeleteProgram(id)
            throw RuntimeException("program link failed: $log")
        }
        return id
    }

    fun draw(mvp: FloatArray, vertices: FloatBuffer, texCoords: FloatBuffer, texMatrix: FloatArray, textureId: Int) {
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(textureTarget, textureId)
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvp, 0)
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0)
        GLES20.glEnableVertexAttribArray(positionLoc)
        // A stride of 8 bytes means 2 floats of 4 bytes each, so both buffers must hold tightly
        // packed x,y pairs for at least 4 vertices.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, vertices)
        GLES20.glEnableVertexAttribArray(texCoordLoc)
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoords)
        // Four strip vertices make two triangles. With the corner order (-1,-1), (1,-1), (-1,1),
        // (1,1) used by TextureRenderer, they cover the full quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(positionLoc)
        GLES20.glDisableVertexAttribArray(texCoordLoc)
        // Unbinding the texture and the program leaves no state behind for later GL code.
        GLES20.glBindTexture(textureTarget, 0)
        GLES20.glUseProgram(0)
        GlErrorCheck.checkGlError("draw")
    }

    fun release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program)
            program = 0
        }
    }

    private companion object {
        /**
         * The 2-component attributes are filled out by GL with z=0 and w=1, so the translation
         * column of uTexMatrix applies to the texture coordinates.
         */
        const val VERTEX_SHADER =
            "uniform mat4 uMvp;\nuniform mat4 uTexMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTexCoord;\n" +
                "varying vec2 vTex;\nvoid main() { gl_Position = uMvp * aPosition; vTex = (uTexMatrix * aTexCoord).xy; }\n"
    }
}
