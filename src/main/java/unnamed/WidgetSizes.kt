/*
 * Maps a widget type string to layout data: an aspect ratio, pixel dimensions read from dimension
 * resources, scale factors, and two string keys. Each function is a when or equality chain over
 * decoded type strings, and most return a fixed default when no branch matches.
 * getDimenPairOrDefault is the only function that calls another, reusing getSizeDimensions for all
 * but three types.
 */
package unnamed

import android.content.Context
import android.util.Size

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

/**
 * 小组件尺寸计算和映射工具类
 */
object WidgetSizes {
    
    /**
     * 获取小组件尺寸 (宽度, 高度)
     */
    fun getSizeForRatio(type: String): Size {
        // Size holds width then height, so a 16:9 branch gives a landscape ratio and a 1:2 branch
        // a portrait one; an unmatched type gets a square 1:1 ratio.
        return when (type) {
            StringDecoder.decodeString("") -> Size(2, 1)
            StringDecoder.decodeString("") -> Size(1, 1)
            StringDecoder.decodeString("") -> Size(1, 1)
            StringDecoder.decodeString("") -> Size(16, 9)
            StringDecoder.decodeString("") -> Size(1, 1)
            StringDecoder.decodeString("") -> Size(1, 2)
            else -> Size(1, 1)
        }
    }

    /**
     * 获取小组件像素尺寸
     */
    fun getSizeDimensions(context: Context, type: String): IntArray {
        // Returns [width, height] in pixels, read from dp dimension resources so the result
        // follows screen density; an unmatched type gets the pipi_dp_140 resource for both sides.
        return when (type) {
            StringDecoder.decodeString("") -> intArrayOf(
                context.getDimenPixelSize(R.dimen.pipi_dp_140), 
                context.getDimenPixelSize(R.dimen.pipi_dp_56)
            )
            StringDecoder.decodeString("") -> intArrayOf(
                context.getDimenPixelSize(R.dimen.pipi_dp_56), 
                context.getDimenPixelSize(R.dimen.pipi_dp_140)
            )
            StringDecoder.decodeString("") -> intArrayOf(
                context.getDimenPixelSize(R.dimen.pipi_dp_305), 
                context.getDimenPixelSize(R.dimen.pipi_dp_320)
            )
            StringDecoder.decodeString("") -> intArrayOf(
                context.getDimenPixelSize(R.dimen.pipi_dp_305), 
                context.getDimenPixelSize(R.dimen.pipi_dp_145)
            )
            StringDecoder.decodeString("") -> intArrayOf(
                context.getDimenPixelSize(R.dimen.pipi_dp_305), 
                context.getDimenPixelSize(R.dimen.pipi_dp_480)
            )
            else -> intArrayOf(
                context.getDimenPixelSize(R.dimen.pipi_dp_140), 
                context.getDimenPixelSize(R.dimen.pipi_dp_140)
            )
        }
    }

    /**
     * 检查类型是否属于指定的三种之一
     */
    fun isKnownType(type: String): Boolean {
        // Returns true only for an exact match with one of the three listed values; any other
        // type, including an empty one, gives false.
        return type == StringDecoder.decodeString("") ||
            type == StringDecoder.decodeString("") ||
            type == StringDecoder.decodeString("")
    }

    /**
     * 检查分组是否匹配
     */
    fun matchesCategory(holder: CategoryHolder, type: String): Boolean {
        // True when the holder's category is one of two listed values and type is one specific
        // value; otherwise only an exact match of category and type counts.
        return if ((holder.category == StringDecoder.decodeString("") ||
                holder.category == StringDecoder.decodeString("")) &&
            type == StringDecoder.decodeString("")
        ) {
            true
        } else {
            holder.category == type
        }
    }

    /**
     * 将类型映射为对应的字符串
     */
    fun mapToKey(type: String): String {
        // Three type values share one key, and any unmatched type falls to the else key rather
        // than throwing.
        return when (type) {
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            else -> StringDecoder.decodeString("")
        }
    }

    /**
     * 获取缩放系数
     */
    fun getScaleFactors(type: String): FloatArray {
        // Both entries of each pair are equal, so scaling is uniform; an unmatched type gets [0f,
        // 0f], so anything scaled by it ends up with zero size.
        return when (type) {
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("") -> floatArrayOf(0.457f, 0.457f)
            StringDecoder.decodeString("") -> floatArrayOf(0.407f, 0.407f)
            StringDecoder.decodeString("") -> floatArrayOf(0.443f, 0.443f)
            else -> FloatArray(2)
        }
    }

    /**
     * 将类型映射为对应的别名
     */
    fun mapToAlias(type: String): String {
        // Uses the same branch layout as mapToKey: three types fold onto one alias and every other
        // type gets the else alias.
        return when (type) {
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            else -> StringDecoder.decodeString("")
        }
    }

    /**
     * 获取尺寸对（默认值处理）
     */
    fun getDimenPairOrDefault(context: Context, type: String): IntArray {
        // The three listed types always get the square pipi_dp_140 pair; every other type goes
        // through getSizeDimensions and, if unmatched there, its own square default.
        return if (type == StringDecoder.decodeString("") ||
            type == StringDecoder.decodeString("") || type == StringDecoder.decodeString("")) {
            intArrayOf(context.getDimenPixelSize(R.dimen.pipi_dp_140), 
                      context.getDimenPixelSize(R.dimen.pipi_dp_140))
        } else {
            getSizeDimensions(context, type)
        }
    }
}
