/*
 * Draws an unhit lock cell as a circle at the point's radius, chosen by code: NORMAL gives a 4dp
 * outlined ring, RESET gives a filled disc, and any other code draws nothing. Both paths share one
 * lazily built anti-aliased paint with round joins and caps. Each path sets its own style and
 * colour before drawing, so settings from the previous call don't carry over. The canvas is saved
 * and restored around the drawing.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.CellPoint
import unnamed.ColorStyle
import unnamed.NormalCellRenderer
import unnamed.StringDecoder

open class DefaultLockerNormalCellView(val cell: ColorStyle) : NormalCellRenderer {

    private val paint by lazy {
        return@lazy Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    private fun drawStroke(canvas: Canvas, point: CellPoint, mode: LockViewMode) {
        paint.style = Paint.Style.STROKE
        // dp2px converts 4dp to pixels for the screen density; for example, at density 3 this
        // gives 12 px.
        paint.strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        paint.color =Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(point.x, point.y, point.radius, paint)
    }

    private fun drawFill(canvas: Canvas, point: CellPoint, mode: LockViewMode) {
        paint.style = Paint.Style.FILL
        paint.color =
            Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(point.x, point.y, point.radius, paint)
    }
    /**
     * Fill is the starting style, but drawStroke and drawFill each set their own style, so this
     * only matters before the first draw.
     */
    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas, point: CellPoint, mode: LockViewMode, code: Int) {

        val sc = canvas.save()
        when (code) {
            TextLockStyle.NORMAL.code -> {
                drawStroke(canvas, point, mode)
            }

            TextLockStyle.RESET.code -> {
                drawFill(canvas, point, mode)
            }

            else -> {
            }
        }
        canvas.restoreToCount(sc)
    }
}
