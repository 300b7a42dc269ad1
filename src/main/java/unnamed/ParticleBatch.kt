/*
 * Keeps up to maxParticleCount particles in one interleaved float array and copies each newly
 * written particle into a VertexBuffer. bind maps each float span to a ParticleProgram attribute
 * and draw renders the stored particles as GL points. Call bind before draw so the attributes
 * point at this buffer.
 */
package unnamed

import android.opengl.GLES20

class ParticleBatch(private val maxParticleCount: Int) {

    /**
     * Slot that the next emit writes; it wraps back to 0 after the last slot.
     */
    private var writeIndex: Int = 0
    /**
     * Grows by one per emit until it reaches maxParticleCount, then stays there as the number of
     * points drawn.
     */
    private var particleCount: Int = 0

    private val positionComponents = 3
    private val colorComponents = 3
    private val texCoordComponents = 3
    private val sizeComponents = 1
    private val alphaComponents = 1
    /**
     * 3 + 3 + 3 + 1 + 1 = 11 floats per particle, giving a 44-byte stride.
     */
    private val floatsPerVertex = positionComponents + colorComponents + texCoordComponents +
            sizeComponents + alphaComponents

    // 4 bytes per float
    private val vertexStride = floatsPerVertex * 4

    /**
     * One record per slot, e.g. 100 particles need 1100 floats.
     */
    private val vertexData: FloatArray = FloatArray(maxParticleCount * floatsPerVertex)

    private val vertexBuffer: VertexBuffer = VertexBuffer(vertexData)

    fun emit(position: Geometry.Vector3, oldColor: Int, color: Geometry.ScaledVector3, size: Float) {
        // The offset is taken before writeIndex advances, e.g. writeIndex 2 starts at float 22.
        val thisStartPosition = writeIndex * floatsPerVertex
        val thisDirectionVector = 1f

        writeIndex++
        if (particleCount < maxParticleCount)
            particleCount++

        // Ring buffer: once full, the oldest particles are overwritten
        if (writeIndex == maxParticleCount)
            writeIndex = 0

        var currentOffset = thisStartPosition
        vertexData[currentOffset++] = position.x
        vertexData[currentOffset++] = position.y
        vertexData[currentOffset++] = position.z
        // The three floats after the position are always 1f.
        vertexData[currentOffset++] = thisDirectionVector
        vertexData[currentOffset++] = thisDirectionVector
        vertexData[currentOffset++] = thisDirectionVector
        vertexData[currentOffset++] = color.x
        vertexData[currentOffset++] = color.y
        vertexData[currentOffset++] = color.z
        vertexData[currentOffset++] = size
        // The final float is random in [5, 81), since Math.random() lies in [0, 1).
        vertexData[currentOffset] = (Math.random() * 76 + 5).toFloat()

        // Only this particle's 11 floats are pushed, not the whole array.
        vertexBuffer.updateRange(vertexData, thisStartPosition, floatsPerVertex)
    }

    fun draw() {
        // Draws from vertex 0, so after wrap-around all filled slots are drawn regardless of write
        // order.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particleCount)
    }

    fun bind(program: ParticleProgram) {
        // Float offsets run 0, 3, 6, 9, 10, so the color floats written at 6 to 8 feed
        // texCoordLocation and the random last float feeds colorLocation.
        var dataOffset = 0

        vertexBuffer.bindAttribute(dataOffset, program.vertexLocation, positionComponents, vertexStride)
        dataOffset += positionComponents

        vertexBuffer.bindAttribute(dataOffset, program.positionLocation, colorComponents, vertexStride)
        dataOffset += colorComponents

        vertexBuffer.bindAttribute(dataOffset, program.texCoordLocation, texCoordComponents, vertexStride)
        dataOffset += texCoordComponents

        vertexBuffer.bindAttribute(dataOffset, program.sizeLocation, sizeComponents, vertexStride)
        dataOffset += sizeComponents

        vertexBuffer.bindAttribute(dataOffset, program.colorLocation, alphaComponents, vertexStride)
    }
}
