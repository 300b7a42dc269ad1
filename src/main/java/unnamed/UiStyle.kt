/*
 * Shared UI constants and helpers: fixed flags and a delay, colors parsed once when the object is
 * first used, a dip-to-pixel conversion and a preset Paint factory.
 */
package unnamed

import android.content.res.Resources
import unnamed.StringDecoder.decodeString
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import androidx.annotation.ColorInt

/**
 *  Ui样式管理类
 */
 object UiStyle {
    const val flagOne = true
    const val flagTwo = false
    const val flagThree = false
    const val flagFour = false
    const val delayMillis = 1000
    // 对应 TypedValue.COMPLEX_UNIT_DIP
    private const val dipUnit = 1

    private val textOne = decodeString("")
    private val textTwo = decodeString("")
    private val textThree = decodeString("")
    private val textFour = decodeString("")

    /**
     * Parsed in the object initializer, so a string that Color.parseColor cannot read makes the
     * first access to UiStyle fail.
     */
    @ColorInt val colorPrimary : Int = Color.parseColor(decodeString(""))
    @ColorInt val colorSecondary : Int = Color.parseColor(decodeString(""))
    @ColorInt val colorTertiary : Int = Color.parseColor(decodeString(""))
    @ColorInt val colorQuaternary : Int = Color.parseColor(decodeString(""))

    /**
     * applyDimension multiplies dip by the display density; for example, 10 dip at density 2.0
     * gives 20 px.
     */
    private fun dipToPx(dip: Float, resources: Resources): Float {
        return TypedValue.applyDimension(dipUnit, dip, resources.displayMetrics)
    }

    /**
     * 获取1dip 对应的 px 数值
     */
    fun getOneDp(resources: Resources): Float {
        return dipToPx(1F, resources)
    }

    /**
     * Each call returns a new Paint with dithering, anti-aliasing, and round joins and caps, so a
     * caller can change it without affecting others.
     */
    fun createPaint(): Paint {
        return Paint().apply {
            this.isDither = true
            this.isAntiAlias = true
            this.strokeJoin = Paint.Join.ROUND
            this.strokeCap = Paint.Cap.ROUND
        }
    }

}
