/*
 * Image view that outlines itself with a rounded black border while selected. onSizeChanged
 * rebuilds the rounded-rect path from the current size with an 8dp corner radius, and onDraw
 * strokes it over the image. The path is only stroked, never used to clip the image.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class SelectedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private val clipPath = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimenPixelSize(R.dimen.pipi_dp_4).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (isSelected) {
            // Drawn after super so the border covers the image edge. The 4dp stroke is centered on
            // the path, so half of it lies past the view's edges.
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, w * 1.0f, h * 1.0f),
            context.getDimenPixelSize(R.dimen.pipi_dp_8).toFloat(),
            context.getDimenPixelSize(R.dimen.pipi_dp_8).toFloat(),
            Path.Direction.CW
        )
    }
}
