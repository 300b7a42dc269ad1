/*
 * Reads two raw shader sources when constructed, builds a GL program from them and keeps its id
 * for useProgram to bind; subclasses build on it.
 */
package unnamed

import android.content.Context
import android.opengl.GLES20

/**
 * 着色器程序基类 功能：创建OpenGL着色器程序 + 使用程序
 * 继承此类可实现自定义着色器
 */
open class ShaderProgram(
    context: Context,
    vertexShaderResourceId: Int,
    fragmentShaderResourceId: Int
) {

   val vertexName = StringDecoder.decodeString("")
    val fragmentName= StringDecoder.decodeString("")

    /**
     * 程序ID
     */
    var programId: Int = 0

    /**
     * The base init runs before any subclass initializer, so subclasses can already use programId.
     */
    init {
        // 读取着色器源码并创建程序
        val vertexShaderCode = RawResourceReader.readRawResource(context, vertexShaderResourceId)
        val fragmentShaderCode = RawResourceReader.readRawResource(context, fragmentShaderResourceId)
        programId = ShaderUtils.createProgram(vertexShaderCode, fragmentShaderCode)
    }

    /**
     * 使用此着色器程序
     */
    fun useProgram() {
        // Needs a current GL context on the calling thread.
        GLES20.glUseProgram(programId)
    }
}
