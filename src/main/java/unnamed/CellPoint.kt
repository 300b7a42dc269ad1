/*
 * One touch target of a grid, holding a center, a radius and a text. The properties x and y hold
 * the center cx and cy; the x and y constructor arguments are not stored.
 */
package unnamed

/**
 * 九宫格中的一个点：序号 i，列 x / 行 y，中心 (cx, cy)，半径与文字
 */
class CellPoint(
    val i: Int,
    x: Int,
    y: Int,
    cx: Float,
    cy: Float,
    val radius: Float,
    str: String
) {
    val x: Float = cx
    val y: Float = cy
    var text: String = str

    /** 触点是否落在该点的圆内 */
    fun contains(px: Float, py: Float): Boolean {
        val dx = px - x
        val dy = py - y
        // Squared distances avoid a square root, and a touch exactly on the rim counts as inside.
        // Example: radius 10 and offset (6, 8) give 100 <= 100, which is true.
        return dx * dx + dy * dy <= radius * radius
    }
}
