/*
 * Single-method drawing contract; hit indices, cell points, touch position, hit flag, mode and
 * code all arrive with each call.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** 绘制选中格子之间及到触点的连线 */
interface LinkedLineRenderer {
    fun draw(
        canvas: Canvas,
        hitIndex: List<Int>, allPoints: List<CellPoint>,
        touchX: Float, touchY: Float,
        hit: Boolean, mode: LockViewMode, code: Int
    )
}
