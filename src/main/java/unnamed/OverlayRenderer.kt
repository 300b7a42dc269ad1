package unnamed

import android.opengl.GLES20

/** 铺满视口的纹理矩形（背景图） */
class OverlayRenderer {
    private val POSITION_COMPONENT_COUNT = 2
    private val TEXTURE_COORDINATES_COMPONENT_COUNT = 2
    private val STRIDE = (POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT) * 4

    // X, Y, S, T（三角形扇）
    private val vertexBuffer = VertexBuffer(
        floatArrayOf(
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            1f, 1f, 1f, 0f,
            -1f, 1f, 0f, 0f
        )
    )

    fun render(program: MatrixTextureShaderProgram) {
        vertexBuffer.bindAttribute(0, program.positionLocation, POSITION_COMPONENT_COUNT, STRIDE)
        vertexBuffer.bindAttribute(POSITION_COMPONENT_COUNT, program.texCoordLocation,
            TEXTURE_COORDINATES_COMPONENT_COUNT, STRIDE)
    }

    fun draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4)
    }
}
