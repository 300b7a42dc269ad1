/*
 * Links the common texture vertex and fragment shaders through ShaderProgram and looks up their
 * uniform and attribute locations once, at construction. Drawing code then reads positionLocation
 * and texCoordLocation and calls bindTexture to sample a 2D texture from unit 0.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20
import com.dalritro.pipi.wallpaper.R

class TextureShaderProgram(context: Context)  : ShaderProgram(context,
    R.raw.common_texture_vertex_shader,
    R.raw.common_texture_fragment_shader){
    private val mvpMatrixLocation: Int
    private val textureUniformName: String = StringDecoder.decodeString("")

    private val textureLocation: Int

    val texCoordAttribName: String = StringDecoder.decodeString("")
    val texCoordLocation: Int
    val positionLocation: Int

    /**
     * 传递纹理对象
     */
    fun bindTexture(textureId: Int) {
        // 将纹理单元设置为纹理单元0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // 将纹理ID绑定到这个纹理单元
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        // 把被选定的纹理单元传递给片段着色器
        GLES20.glUniform1i(textureLocation, 0)
    }

    /**
     * Property initializers and init blocks run in declaration order, so the name fields above are
     * set before these lookups. A lookup returns -1 when the name is not an active uniform or
     * attribute of the linked program.
     */
    init {
        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, vertexName)
        textureLocation = GLES20.glGetUniformLocation(programId, textureUniformName)
        positionLocation = GLES20.glGetAttribLocation(programId, fragmentName)
        texCoordLocation = GLES20.glGetAttribLocation(programId, texCoordAttribName)


    }
}
