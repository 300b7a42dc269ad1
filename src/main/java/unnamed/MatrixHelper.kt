/*
 * Writes a perspective projection into m in place: every entry is zeroed, then five are set, so m
 * must hold at least 15 entries.
 */
package unnamed

/** 透视投影矩阵（列主序，与 android.opengl.Matrix 一致） */
object MatrixHelper {
    fun setPerspective(m: FloatArray, yFovInDegrees: Float, aspect: Float, near: Float, far: Float) {
        val a = (1.0 / Math.tan(Math.toRadians(yFovInDegrees / 2.0))).toFloat()
        m.fill(0f)
        m[0] = a / aspect
        m[5] = a
        m[10] = -((far + near) / (far - near))
        m[11] = -1f
        m[14] = -((2f * far * near) / (far - near))
    }
}
