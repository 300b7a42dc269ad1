/*
 * Pie-style progress: a translucent oval as the backdrop with a filled wedge over it, both sized
 * to the whole view, so a non-square view draws an ellipse. Every setter updates either a paint or
 * the clamped progress and then invalidates, so onDraw reads the current state.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 扇形(饼状)进度，从 12 点方向顺时针，进度 0..100
 */
class SimpleSectorProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x33FFFFFF }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val rect = RectF()
    private var progress = 0f

    fun setProgress(value: Number) {
        progress = value.toFloat().coerceIn(0f, 100f)
        invalidate()
    }

    fun setProgressBarColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun setBackgroundProgressBarColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawOval(rect, backgroundPaint)
        // The sweep starts at -90 degrees and runs clockwise; progress 25 sweeps 90 degrees.
        // Passing true joins both arc ends to the centre, which makes a wedge.
        canvas.drawArc(rect, -90f, 360f * progress / 100f, true, progressPaint)
    }
}
