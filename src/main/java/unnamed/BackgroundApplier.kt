/*
 * Clears an ImageView and then fills it according to the itemType of a BackgroundColorChoose: a
 * file bitmap for 3, a transparent colour for 2, a drawable resource for 1 and a parsed colour
 * string for 0. Type -1, an empty path or a failed bitmap load runs onFallback instead.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

object BackgroundApplier {

    /**
     * 应用背景设置
     * @param context 上下文
     * @param view ImageView对象
     * @param backgroundColor BackgroundColorChoose对象，包含背景类型和对应的数据
     * @param onFallback 背景无法应用时的回调
     */
    fun applyBackground(
        context: Context,
        view: ImageView?,
        backgroundColor: BackgroundColorChoose,
        onFallback: () -> Unit
    ) {
        if (null == view) return
        Tag.log(
            StringDecoder.decodeString("") + view.hashCode() + StringDecoder.decodeString("") + backgroundColor
        )
        // Both background and image are cleared first, so nothing from an earlier call stays
        // visible when a branch sets only one of them, or when no branch matches.
        view.background = null
        view.setImageDrawable(null)
        when (backgroundColor.itemType) {
            -1 -> {
                onFallback.invoke()
            }

            3 -> {
                val filePath = backgroundColor.filePath ?: ""
                if (filePath.isNotEmpty()) {
                    val b = WidgetIntentHelper.setBitmapFromPath(filePath, view!!)
                    if (!b) {
                        onFallback.invoke()
                    }
                } else {
                    onFallback.invoke()
                }
            }

            2 -> {
                view!!.setBackgroundColor(Color.TRANSPARENT)
            }

            1 -> {
                view!!.setBackgroundResource(backgroundColor.resId)
            }

            0 -> {
                // Color.parseColor throws IllegalArgumentException for an unrecognised colour
                // string.
                view!!.setBackgroundColor(Color.parseColor(backgroundColor.color))
            }
        }
    }
}
