/*
 * Draws the clock text twice per frame for an outlined look: first as a stroke in strokeColor at
 * strokeWidth, then filled in the original text color on top. Both values come from styled
 * attribute indices 0 and 1 when an AttributeSet is given, defaulting to black and the pipi_dp_2
 * dimension. It keeps its own cache map, overriding the parent's cache methods so they use
 * strokeClockViewCache instead of viewCache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class WidgetStrokeTextClock @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defAttr: Int = -1)  : WidgetTextClock(context, attr, defAttr) {

    private var strokeWidth = getDimenPixelSize(context, R.dimen.pipi_dp_2)
    @ColorInt
    private var strokeColor: Int = Color.BLACK

    val strokeClockViewCache = mutableMapOf<Int, View?>()


    init {
        if (attr != null) {
            context.obtainStyledAttributes(attr, R.styleable.WidgetStrokeTextClock).run {
                strokeColor = getColor(0, Color.BLACK)
                strokeWidth = getDimensionPixelOffset(1, getDimenPixelSize(context, R.dimen.pipi_dp_2))
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val paint = paint
        // The real text color is saved here because the stroke pass overwrites it with
        // strokeColor.
        val currColor = currentTextColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth.toFloat()
        setTextColor(strokeColor)
        super.onDraw(canvas)
        // The fill pass must come second so the fill covers the inner half of the stroke.
        paint.style = Paint.Style.FILL
        setTextColor(currColor)
        super.onDraw(canvas)
    }

    override fun clearViewCache() {
        strokeClockViewCache.clear()
    }

    /**
     * Same lookup as the parent, but misses return null without being cached.
     */
    override fun getCachedView(id: Int): View? {
        return strokeClockViewCache.run { getOrPut(id) {
            this@WidgetStrokeTextClock.findViewById(id)?:return null
        } }
    }
}
