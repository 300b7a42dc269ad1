/*
 * Wraps the landing vertex and fragment shaders as one GL program and resolves a matrix uniform, a
 * sampler uniform and an attribute location once at construction, so constructing it needs a
 * current GL context.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

import com.dalritro.pipi.wallpaper.R

/**
 * 封装 GLSL 程序 (处理特定渲染)
 */
class LandingShaderProgram(context: Context) :
    ShaderProgram(context,
        R.raw.landing_vertex_shader,
        R.raw.landing_fragment_shader) {

    val textureUniformName = StringDecoder.decodeString("")
    private var matrixLocation = GLES20.glGetUniformLocation(programId, vertexName)
    private var textureLocation = GLES20.glGetUniformLocation(programId, textureUniformName)

    var positionLocation = GLES20.glGetAttribLocation(programId, fragmentName)
        private set

    /**
     * Expects this program to be in use already; it uploads the matrix, binds textureId to texture
     * unit 0 and points the sampler at that unit.
     */
    fun drawTexture(matrix: FloatArray?, textureId: Int) {
        //赋值给 uniform 变量
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        //将纹理单元 GL_TEXTURE0 (0 号活动纹理单元) 设置为当前活动纹理单元
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        //将textureId 的纹理绑到 2D
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        //将 0 赋值给纹理采样器 uniform
        GLES20.glUniform1i(textureLocation, 0)
    }
}
