/*
 * Copies a float array into a direct buffer so OpenGL ES can read it as vertex attribute data.
 * Each method moves the buffer's position and then resets it to 0.
 */
package unnamed

import android.opengl.GLES20
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class VertexBuffer(vertices: FloatArray) {
    /**
     * Each float takes 4 bytes, and GL needs native byte order.
     */
    private val buffer: FloatBuffer = ByteBuffer
        .allocateDirect(vertices.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(vertices)

    /**
     * positionIndex is an offset counted in floats; vertexCount is passed as the number of
     * components per vertex.
     */
    fun bindAttribute(positionIndex: Int, attributeLocation: Int, vertexCount: Int, strideBytes: Int) {
        (buffer as Buffer).position(positionIndex)
        GLES20.glVertexAttribPointer(
            attributeLocation,
            vertexCount,
            GLES20.GL_FLOAT,
            false,
            strideBytes,
            buffer
        )
        GLES20.glEnableVertexAttribArray(attributeLocation)
        (buffer as Buffer).position(0)
    }

    /**
     * This writes span values from the array, starting at index start.
     */
    fun updateRange(values: FloatArray?, start: Int, span: Int) {
        (buffer as Buffer).position(start)
        buffer.put(values, start, span)
        (buffer as Buffer).position(0)
    }
}
