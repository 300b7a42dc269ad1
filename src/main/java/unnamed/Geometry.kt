/*
 * Holds two immutable float triples; neither type does any math itself.
 */
package unnamed

/** 粒子渲染用到的简单几何类型 */
object Geometry {
    class Vector3(val x: Float, val y: Float, val z: Float)

    /** 已按长度缩放的方向向量 */
    class ScaledVector3(val x: Float, val y: Float, val z: Float)
}
