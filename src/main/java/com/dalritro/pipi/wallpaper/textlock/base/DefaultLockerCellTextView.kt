/*
 * Draws a lock cell's text centred on the cell's point, using an 18sp paint that is created lazily
 * and set to fill style on construction. The code passed to draw picks the text colour for NORMAL
 * and RESET. Any other code keeps whatever colour the paint had from the previous call. The canvas
 * is saved at the start and restored to that save count at the end.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.CellPoint
import unnamed.CellTextRenderer
import unnamed.ColorStyle
import unnamed.StringDecoder

open class DefaultLockerCellTextView(val cell: ColorStyle) : CellTextRenderer {

    private val paint by lazy {
        return@lazy Paint().apply {
            textSize = ConvertUtils.sp2px(18f).toFloat()
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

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
        when (code) {
            TextLockStyle.NORMAL.code -> {
                paint.color = Color.parseColor(StringDecoder.decode(""))
            }

            TextLockStyle.RESET.code -> {
                paint.color = Color.parseColor(StringDecoder.decode(""))
            }

            else -> {
            }
        }

        val text = point.text
        // Null or empty text draws nothing, but the save and restore around it still pair up.
        if (!TextUtils.isEmpty(text)) {
            val textLength = paint.measureText(text)
            Log.i(
                StringDecoder.decode(""),
                StringDecoder.decode("") + paint.fontMetrics.descent + StringDecoder.decode("") + paint.fontMetrics.ascent
            )
            // Baseline that centres the text vertically on the cell
            val y = point.y + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 - paint.fontMetrics.bottom

            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + y)
            // The x is moved left by half the measured text width so the text is centred
            // horizontally; for example, text 40 px wide at x 100 starts at 80.
            canvas.drawText(point.text, point.x - textLength / 2, y, paint)
        }
        canvas.restoreToCount(sc)
    }
}
