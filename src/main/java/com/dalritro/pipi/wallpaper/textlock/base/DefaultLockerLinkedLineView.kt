/*
 * Draws the line joining the hit cells in hit order, then extends it to the current touch point
 * while fewer than nine cells are hit. Indexes outside allPoints are skipped, so the path starts
 * at the first valid index. The paint comes from DefaultLockerLinkedLineViewPaint in stroke style,
 * and its colour depends on hit.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.CellPoint
import unnamed.ColorStyle
import unnamed.LinkedLineRenderer
import unnamed.StringDecoder

/**
 * 默认绘制线
 */
open class DefaultLockerLinkedLineView(val cell: ColorStyle) : LinkedLineRenderer {

    private val paint by lazy(::DefaultLockerLinkedLineViewPaint)

    init {
        paint.style = Paint.Style.STROKE
    }

    @ColorInt
    private fun getLineColor(hit: Boolean): Int {
        return Color.parseColor(StringDecoder.decode(if (hit) "" else ""))
    }

    override fun draw(
        canvas: Canvas,
        hitIndex: List<Int>, allPoints: List<CellPoint>,
        touchX: Float, touchY: Float,
        hit: Boolean, mode: LockViewMode, code: Int
    ) {
        // With no hit cells or no points, nothing is drawn and no canvas save is made.
        if (hitIndex.isEmpty() || allPoints.isEmpty()) return
        val scale = canvas.save()
        var scaleFirstPoint = true
        val scalePath = Path()
        hitIndex.forEach { index ->
            if (index >= 0 && index < allPoints.size) {
                val point = allPoints[index]
                if (scaleFirstPoint) {
                    scalePath.moveTo(point.x, point.y)
                    scaleFirstPoint = false
                } else {
                    scalePath.lineTo(point.x, point.y)
                }
            }
        }
        // A touch at exactly (0, 0) counts as no touch, so the line is not extended. With nine or
        // more hit indexes, the path ends at the last cell.
        if (touchX != 0f || touchY != 0f) {
            if (hitIndex.size < 9) {
                scalePath.lineTo(touchX, touchY)
            }
        }
        paint.color = getLineColor(hit)
        canvas.drawPath(scalePath, paint)
        canvas.restoreToCount(scale)
    }

    companion object {
        private val tag = StringDecoder.decode("")
    }
}
