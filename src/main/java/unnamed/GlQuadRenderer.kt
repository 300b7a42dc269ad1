/*
 * Keeps a single point vertex in a three-float array, copied into a VertexBuffer, and draws it as
 * one GL point. setPoint or setOffset write x and y, fix z at -1 and push the three floats into
 * the buffer. attach binds the buffer to the program's position attribute, so it has to run on the
 * current program before draw issues its one-vertex GL_POINTS call.
 */
package unnamed

import android.opengl.GLES20

class GlQuadRenderer {
    private val POSITION_COMPONENT_COUNT = 3
    /**
     * The stride is 12 bytes, which is three 4-byte floats for each vertex.
     */
    private val STRIDE = 3 * 4
    private val VECTOR_COMPONENT_COUNT = 3
    private val particleArray = FloatArray(3)
    private val particles: VertexBuffer = VertexBuffer(particleArray)

    /**
     * Sets the point's position from the given particle.
     * @param position
     */
    fun setPoint(position: Particle) {
        particleArray[0] = position.x
        particleArray[1] = position.y
        particleArray[2] = -1f
        particles.updateRange(
            particleArray, 0,
            VECTOR_COMPONENT_COUNT
        )
    }

    fun draw() {
        // The count is 1 because the buffer only ever holds one vertex.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, 1)
    }

    fun attach(
        program: LandingShaderProgram
    ) {
        particles.bindAttribute(
            0,
            program.positionLocation,
            POSITION_COMPONENT_COUNT,
            STRIDE
        )
    }

    fun setOffset(offset: Geometry.Vector3) {
        particleArray[0] = offset.x
        particleArray[1] = offset.y
        particleArray[2] = -1f
        particles.updateRange(
            particleArray, 0,
            VECTOR_COMPONENT_COUNT
        )
    }
}
