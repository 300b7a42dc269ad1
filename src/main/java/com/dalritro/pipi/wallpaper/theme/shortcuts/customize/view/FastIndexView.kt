/*
 * Custom view that draws 27 labels, A to Z then #, in equal rows and maps the y of a touch to a
 * row. Its wanted height comes from the text size, but drawing and touch handling both split the
 * actual height into 27 cells, so any given size works. A letter is reported only when the row
 * changes, and the last row is forgotten when the finger lifts.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/** A vertical A–Z (and #) index bar: touching or sliding over a letter hands that letter to the listener. */
class FastIndexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }
    private var listener: ((String) -> Unit)? = null
    private var lastIndex = -1

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A cell is 1.6 times the text size. At 11sp and density 3 the text is 33px, which gives
        // 52px cells and a wanted height of 1404px plus padding.
        val cell = (paint.textSize * 1.6f).toInt()
        setMeasuredDimension(
            resolveSize(cell + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(cell * letters.size + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val cell = cellHeight()
        letters.forEachIndexed { i, letter ->
            canvas.drawText(letter, width / 2f, paddingTop + cell * i + (cell + paint.textSize) / 2f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // With 52px cells, a touch 120px below the top padding gives index 2, which is C.
                // Points above or below the bar clamp to A or #.
                val index = ((event.y - paddingTop) / cellHeight()).toInt().coerceIn(0, letters.size - 1)
                // Sliding within one row sends nothing more; only a new row calls the listener.
                if (index != lastIndex) {
                    lastIndex = index
                    listener?.invoke(letters[index])
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> lastIndex = -1
        }
        // Returning true keeps the MOVE and UP events coming after DOWN.
        return true
    }

    private fun cellHeight(): Float = (height - paddingTop - paddingBottom).toFloat() / letters.size
}
