/*
 * Builds a horizontal panel in code: a 48dp avatar on the left and, filling the rest, a column
 * with a text line, an 8dp-tall battery bar and a percent label. The setters push values straight
 * into these child views. setTextColor colours both labels but leaves the bar unchanged.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum

/** 智能面板：头像、一句话、电量条与电量百分比 */
class XPanelSmartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val ivAvatar = ImageView(context)
    private val tvText = TextView(context)
    private val pbBattery = SimpleHorizontalProgressBar(context)
    private val tvBattery = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val avatarSize = ConvertUtils.dp2px(48f)
        addView(ivAvatar, LayoutParams(avatarSize, avatarSize))
        // Zero width with weight 1 lets this column take all the space to the right of the avatar.
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(tvText)
            addView(pbBattery, LayoutParams(LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(8f)))
            addView(tvBattery)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setAvatar(bean: CustomAvatarBean) {
        when {
            // itemType -1 clears the avatar before any file or resource is checked.
            bean.itemType == -1 -> ivAvatar.setImageDrawable(null)
            // A file path takes priority over a resource; the file is decoded on the calling
            // thread with default options.
            bean.filePath.isNotEmpty() -> ivAvatar.setImageBitmap(BitmapFactory.decodeFile(bean.filePath))
            else -> {
                // A matching resName in CustomAvatarEnum overrides the bean's own resId. For
                // example, a resName not in the enum falls back to bean.resId, and a resId of 0
                // clears the image.
                val resId = CustomAvatarEnum.values().find { it.resName == bean.resName }?.resId ?: bean.resId
                if (resId != 0) ivAvatar.setImageResource(resId) else ivAvatar.setImageDrawable(null)
            }
        }
    }

    fun setBattery(level: Int) {
        // The level goes to the bar unchanged and is shown in the label with a percent sign; for
        // example, 75 shows as "75%".
        pbBattery.setProgress(level)
        tvBattery.text = "$level%"
    }

    fun setText(text: String) {
        tvText.text = text
    }

    fun setTextColor(color: Int) {
        tvText.setTextColor(color)
        tvBattery.setTextColor(color)
    }
}
