/*
 * One draw call per selected cell, given the canvas, the cell, the lock mode and a code.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** 绘制选中的格子，hit 为 false 时表示错误 */
interface HitCellRenderer {
    fun draw(canvas: Canvas, point: CellPoint, hit: Boolean, mode: LockViewMode, code: Int)
}
