/*
 * Draws a grey track, a white filled part and a white round thumb, all placed from one fraction.
 * setProgress clamps the value into 0..1 and redraws. A touch maps the finger's x onto the track,
 * sets the fraction the same way and reports it times 100. Both ends are inset by the thumb
 * radius, so the thumb stays inside the padding.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Horizontal bar whose thumb is dragged (or tapped) to a position; reports the position as 0..100
 * to [ProgressCallBack] while dragging. [setProgress]/[getProgress] take and give it as 0..1.
 */
class DragProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface ProgressCallBack {
        fun onProgressChanged(progress: Int)
    }

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeCap = Paint.Cap.ROUND }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; strokeCap = Paint.Cap.ROUND }
    /**
     * Ten dp in pixels; it also sets the track's inset at each end and the wrap height.
     */
    private val thumbRadius = 10 * density
    /**
     * setProgress is the only writer and it clamps, so this stays within 0..1.
     */
    private var fraction = 0f
    private var callBack: ProgressCallBack? = null

    fun setProgressCallBack(callBack: ProgressCallBack?) {
        this.callBack = callBack
    }

    fun setProgress(progress: Float) {
        fraction = progress.coerceIn(0f, 1f)
        invalidate()
    }

    fun getProgress(): Float = fraction

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize((thumbRadius * 2).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val start = paddingLeft + thumbRadius
        val end = width - paddingRight - thumbRadius
        val y = height / 2f
        trackPaint.strokeWidth = 4 * density
        progressPaint.strokeWidth = 4 * density
        canvas.drawLine(start, y, end, y, trackPaint)
        // With the track running from 20 to 220 px and a fraction of 0.25, the thumb centre is at
        // 70.
        val x = start + (end - start) * fraction
        canvas.drawLine(start, y, x, y, progressPaint)
        canvas.drawCircle(x, y, thumbRadius, progressPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Stops parents from taking over the gesture until the finger lifts.
                parent?.requestDisallowInterceptTouchEvent(event.action != MotionEvent.ACTION_UP)
                val start = paddingLeft + thumbRadius
                val span = width - paddingRight - thumbRadius - start
                // When the padding and the thumb leave no room, touches are still consumed but
                // change nothing.
                if (span > 0) {
                    setProgress((event.x - start) / span)
                    // The value is truncated, so 0.999 reports 99 and only the track's end gives
                    // 100. A touch past either end clamps to 0 or 100.
                    callBack?.onProgressChanged((fraction * 100).toInt())
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
