/*
 * Draws a hit-test cell as two filled circles on the same centre: an outer one of the point's
 * radius and an inner one with a fixed radius of 32 pixels. Each circle's colour depends on
 * whether the cell is hit. The paint comes from DefaultLockerHitCellViewPaint, is created lazily
 * and is set to fill on construction.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.CellPoint
import unnamed.ColorStyle
import unnamed.HitCellRenderer
import unnamed.StringDecoder

open class DefaultLockerHitCellView(val cell: ColorStyle) : HitCellRenderer {

    private val paint by lazy(::DefaultLockerHitCellViewPaint)


    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(
        canvas: Canvas,
        point: CellPoint,
        hit: Boolean,
        mode: LockViewMode,
        code: Int
    ) {
        val sc = canvas.save()
        paint.color =
            Color.parseColor(if (hit) StringDecoder.decode("") else StringDecoder.decode(""))
        canvas.drawCircle(point.x, point.y, point.radius, paint)
        paint.color =
            Color.parseColor(if (hit) StringDecoder.decode("") else StringDecoder.decode(""))
        canvas.drawCircle(point.x, point.y, 32f, paint)
        canvas.restoreToCount(sc)
    }
}
