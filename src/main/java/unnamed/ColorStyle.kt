package unnamed

import androidx.annotation.ColorInt

/**
 * 颜色与线宽配置
 */
data class ColorStyle(
    @ColorInt var normalColor: Int,
    @ColorInt var fillColor: Int,
    @ColorInt var hitColor: Int,
    @ColorInt var errorColor: Int, var lineWidth: Float,

    )
