/*
 * Draws one cell at point onto canvas, using mode and code.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** 绘制未选中的格子 */
interface NormalCellRenderer {
    fun draw(canvas: Canvas, point: CellPoint, mode: LockViewMode, code: Int)
}
