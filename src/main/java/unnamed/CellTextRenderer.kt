/*
 * One draw call per cell, given whether it is hit, the view mode and a code; each implementation
 * decides how the text looks.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** 绘制格子上的文字 */
interface CellTextRenderer {
    fun draw(canvas: Canvas, point: CellPoint, hit: Boolean, mode: LockViewMode, code: Int)
}
