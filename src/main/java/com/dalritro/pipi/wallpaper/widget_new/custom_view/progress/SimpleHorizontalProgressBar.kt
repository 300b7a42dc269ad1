/*
 * Rounded horizontal progress bar drawn straight onto the canvas. It paints a translucent
 * full-width track, then a filled part whose width is the progress share of the view width. Each
 * setter stores its value and calls invalidate, so onDraw always reads the latest progress and
 * drawable.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

/**
 * 圆角横向进度条，进度 0..100
 */
class SimpleHorizontalProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33FFFFFF }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rect = RectF()

    /** 已完成部分用此图绘制（为空时用白色圆角条） */
    var progressBarDrawable: Drawable? = null
        set(value) {
            field = value
            invalidate()
        }

    var progress: Float = 0f
        set(value) {
            // Out-of-range input is clamped, so 150 draws as full and -5 draws as empty.
            field = value.coerceIn(0f, 100f)
            invalidate()
        }

    fun setProgress(value: Number) {
        progress = value.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // Filled width: for example, width 200 and progress 25 give right = 50.
        rect.right = width * progress / 100f
        val drawable = progressBarDrawable
        if (drawable != null) {
            // The drawable is stretched to the filled width with no rounding of its own, and at
            // progress 0 its bounds are empty.
            drawable.setBounds(0, 0, rect.right.toInt(), height)
            drawable.draw(canvas)
        } else {
            canvas.drawRoundRect(rect, radius, radius, progressPaint)
        }
    }
}
