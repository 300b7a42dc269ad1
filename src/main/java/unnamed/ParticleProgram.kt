/*
 * Builds a particle shader program from two raw shader resources and looks up its uniform and
 * attribute locations once, during construction, using names returned by StringDecoder. The
 * attribute locations are public so vertex data can be fed to them, while bindUniforms sets the
 * matrix, alpha and texture uniforms for a draw.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.dalritro.pipi.wallpaper.R

class ParticleProgram(context: Context) : ShaderProgram(context, R.raw.particle_vertex_shader, R.raw.particle_fragment_shader) {
    val textureUniformName: String = StringDecoder.decodeString("")
    val alphaUniformName: String = StringDecoder.decodeString("")
    val positionAttribName: String = StringDecoder.decodeString("")
    val texCoordAttribName: String = StringDecoder.decodeString("")
    val sizeAttribName: String = StringDecoder.decodeString("")
    val colorAttribName: String = StringDecoder.decodeString("")

    /**
     * Kotlin runs property initializers in declaration order, so the name fields above must be set
     * before these lookups; a name the program lacks yields -1.
     */
    private var mvpMatrixLocation = GLES20.glGetUniformLocation(programId, vertexName)
    private var alphaLocation = GLES20.glGetUniformLocation(programId, alphaUniformName)
    private var textureLocation = GLES20.glGetUniformLocation(programId, textureUniformName)

    val vertexLocation = GLES20.glGetAttribLocation(programId, fragmentName)
    val positionLocation = GLES20.glGetAttribLocation(programId, positionAttribName)
    val texCoordLocation = GLES20.glGetAttribLocation(programId, texCoordAttribName)
    val sizeLocation = GLES20.glGetAttribLocation(programId, sizeAttribName)
    val colorLocation = GLES20.glGetAttribLocation(programId, colorAttribName)

    fun bindUniforms(projectionMatrix: FloatArray?, alpha: Float, texture: Int) {
        // Uploads one 4x4 matrix read from offset 0, untransposed; glUniform calls affect only the
        // program currently in use.
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, projectionMatrix, 0)
        GLES20.glUniform1f(alphaLocation, alpha)
        // The sampler uniform is set to 0 below because the texture is bound to unit 0 here; the
        // two must name the same unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        GLES20.glUniform1i(textureLocation, 0)
    }
}
