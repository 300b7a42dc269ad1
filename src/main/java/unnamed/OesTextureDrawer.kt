/*
 * Draws an external OES texture with a shader program that is loaded from raw vertex and fragment
 * resources. initProgram compiles the shaders and looks up one uniform location. uploadMatrix
 * sends the stored 4x4 matrix to that location after the base uniforms. bindTexture binds the
 * texture to the external target on the drawer's texture unit.
 */
package unnamed

import android.content.Context
import android.opengl.GLES11Ext
import android.opengl.GLES20
import com.dalritro.pipi.wallpaper.R

class OesTextureDrawer(val context: Context) : BaseTextureDrawer() {
    /**
     * The matrix starts as a copy of the identity matrix, so drawing before setMvpMatrix applies
     * no transform.
     */
    private var mvpMatrix: FloatArray = getIdentityMatrix().copyOf(16)
    private var samplerHandle = 0

    override fun initProgram() {
        createProgram(
            RawResourceReader.readRawResource(context, R.raw.oes_base_vertex),
            RawResourceReader.readRawResource(context, R.raw.oes_base_fragment)
        )
        // The location stored here is the one that uploadMatrix later fills with the 4x4 matrix.
        samplerHandle = GLES20.glGetUniformLocation(
            program, StringDecoder.decodeString("")
        )
    }

    override fun onSurfaceChanged(width: Int, height: Int) {
    }

    fun setMvpMatrix(matrix: FloatArray) {
        // The array reference is kept as given, so later changes to the caller's array affect the
        // next uploadMatrix.
        mvpMatrix = matrix
    }

    override fun uploadMatrix() {
        super.uploadMatrix()
        GLES20.glUniformMatrix4fv(samplerHandle, 1, false, mvpMatrix, 0)
    }

    override fun bindTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit)
        // External textures must be bound to GL_TEXTURE_EXTERNAL_OES, not GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, getTextureId())
        GLES20.glUniform1i(textureLocation, textureUnit)
    }
}
