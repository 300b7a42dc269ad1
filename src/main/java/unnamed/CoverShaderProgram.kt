/*
 * Builds the cover shader program from two raw shader resources and looks up its uniform and
 * attribute locations once, during construction, so it must be created on a thread with a current
 * GL context.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

import com.dalritro.pipi.wallpaper.R

class CoverShaderProgram(context: Context) : ShaderProgram(
    context,
    R.raw.common_texture_vertex_shader,
    R.raw.cover_fragment_shader
) {
    // Uniform locations
    private val samplerName = StringDecoder.decodeString("")
    /**
     * The superclass is constructed first, so programId is already set here; each name property
     * must stay above the lookup that uses it.
     */
    val samplerLocation: Int = GLES20.glGetUniformLocation(programId, samplerName)
    private val matrixName = StringDecoder.decodeString("")
    val matrixLocation: Int = GLES20.glGetUniformLocation(programId, matrixName)
    private val alphaName = StringDecoder.decodeString("")
    val alphaLocation: Int = GLES20.glGetUniformLocation(programId, alphaName)


    // Attribute locations
    val texCoordLocation: Int = GLES20.glGetAttribLocation(programId, fragmentName)
    val positionAttrName = StringDecoder.decodeString("")
    val positionLocation: Int = GLES20.glGetAttribLocation(programId, positionAttrName)
}
