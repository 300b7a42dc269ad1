/*
 * Looks up a texture shader's uniform and attribute locations once, as properties initialize after
 * the superclass sets programId, so construction needs a current GL context on its thread.
 * drawTexture only loads the matrix and binds textureId to unit 0 as the sampler; binding vertex
 * data at positionLocation and texCoordLocation and drawing stay with the caller.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20.*
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder.decodeString

class MatrixTextureShaderProgram(context: Context) : ShaderProgram(context, R.raw.texture_vertex_shader, R.raw.common_texture_fragment_shader) {

    private val uniformMatrixName = decodeString("")

    private val matrixLocation = glGetUniformLocation(programId, vertexName)
    private val textureLocation = glGetUniformLocation(programId, uniformMatrixName)
    val attribTexCoordName = decodeString("")



    val positionLocation = glGetAttribLocation(programId, fragmentName)
    val texCoordLocation = glGetAttribLocation(programId, attribTexCoordName)

    fun drawTexture(matrix: FloatArray?, textureId: Int) {
        glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        glActiveTexture(GL_TEXTURE0)
        glBindTexture(GL_TEXTURE_2D, textureId)
        glUniform1i(textureLocation, 0)
    }
}
