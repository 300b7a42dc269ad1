/*
 * Emits bursts of three particles from one point. Each particle moves in a random direction at a
 * random speed. The rotation matrix and vectors are fields that every call reuses as scratch
 * space.
 */
package unnamed

import android.graphics.Color
import android.opengl.Matrix
import java.util.Random

class SparkleEmitter
{
    private val mRandom = Random()

    private val mRotationMatrix = FloatArray(16)
    private val mDirectionVector = floatArrayOf(0f, 0f, 1f, 1f)
    private val mResultVector = FloatArray(4)

    fun emitSparkles(particles: ParticleBatch, point: Geometry.Vector3, startTime: Long) {
        for (i in 0..2) {
            // Seconds since startTime, measured again for each particle; for example,
            // 1,500,000,000 ns gives 1.5.
            val currentTime = (System.nanoTime() - startTime) / 1000000000f
            Matrix.setRotateEulerM(mRotationMatrix, 0,
                mRandom.nextFloat() * 360f,
                mRandom.nextFloat() * 360f,
                mRandom.nextFloat() * 360f)
            // Rotating the unit z vector by three random Euler angles gives a random unit
            // direction, and the w component stays 1.
            Matrix.multiplyMV(mResultVector, 0,
                mRotationMatrix, 0, mDirectionVector, 0)

            // The scale falls in [0.5, 1.0), so each particle's speed ranges from half the unit
            // length up to just below it.
            val length = mRandom.nextFloat() / 2f + 0.5f
            val vector = Geometry.ScaledVector3(
                mResultVector[0] * length,
                mResultVector[1] * length,
                mResultVector[2] * length)

            particles.emit(point, Color.parseColor(StringDecoder.decodeString("")), vector, currentTime)
        }
    }


}
