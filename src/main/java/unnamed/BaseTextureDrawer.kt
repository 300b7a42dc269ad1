/*
 * Draws the bound texture over the whole viewport as one quad. A subclass's initProgram calls
 * createProgram, which looks up the attribute and uniform locations that draw relies on. draw then
 * selects the program, lets the subclass upload matrices and bind the texture, and feeds the
 * interleaved vertices.
 */
package unnamed

import android.opengl.GLES20
import android.opengl.Matrix

/** 把一张纹理铺满视口绘制；子类负责着色器与纹理绑定 */
abstract class BaseTextureDrawer {
    var program = 0
    var textureLocation = 0
    val textureUnit = 0
    private var positionLocation = 0
    private var texCoordLocation = 0
    private var textureId = 0

    // X, Y, S, T（三角形扇）
    private val vertexBuffer = VertexBuffer(
        floatArrayOf(
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            1f, 1f, 1f, 0f,
            -1f, 1f, 0f, 0f
        )
    )

    abstract fun initProgram()
    abstract fun onSurfaceChanged(width: Int, height: Int)
    abstract fun bindTexture()

    open fun uploadMatrix() {}

    fun getIdentityMatrix(): FloatArray = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    fun createProgram(vertexSource: String, fragmentSource: String) {
        // Until this runs, program and the locations stay 0; glGetAttribLocation gives -1 for a
        // name the shaders lack.
        program = ShaderUtils.createProgram(vertexSource, fragmentSource)
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position")
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates")
        textureLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit")
    }

    fun setTextureId(id: Int) {
        textureId = id
    }

    fun getTextureId(): Int = textureId

    fun draw() {
        // The program is made current first, because uniforms set in uploadMatrix and bindTexture
        // apply to the current program.
        GLES20.glUseProgram(program)
        uploadMatrix()
        bindTexture()
        // Each vertex is four floats (16 bytes): X and Y, then S and T. T is 1 at Y=-1 and 0 at
        // Y=1, which flips the image vertically.
        vertexBuffer.bindAttribute(0, positionLocation, 2, 16)
        vertexBuffer.bindAttribute(2, texCoordLocation, 2, 16)
        // Four fan vertices form two triangles covering the whole quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4)
    }
}
