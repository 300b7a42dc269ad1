/*
 * Edits a vitality-style clock widget: it chooses a layout by widget code, then restyles the views
 * from a stored ClockCustomConfig and shows a weekday image. bindWidget collects the layout's
 * TextViews and replays the config through the class's own update methods, each of which writes
 * its value into config and changes the views. The weekday image is looked up by a resource name
 * built from today's day of week. A separate defaultConfig supplies fallback colors, while
 * getEditConfigs and getConfigJson expose the edited config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.BackgroundApplier
import unnamed.BaseEditWidget
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

/**
 * 活力风格-编辑信息
 */
class ClockVitalityEditProvider(appWidgetPo: WallpaperItem) : BaseEditWidget(appWidgetPo) {
    /**
     * Parsed once, on first access, or created fresh for this code when parseConfig returns null;
     * the setters mutate this instance.
     */
    private val config by lazy { wallpaperItem.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.createConfig(appWidgetPo.code) }

    /**
     * Independent of config, so fallbacks ignore the user's edits.
     */
    private val defaultConfig = ClockCustomConfig.createConfig(appWidgetPo.code)

    /**
     * Populated by bindWidget; updateTextColor only colors views held here.
     */
    private val textViews = ArrayList<TextView>()


    /**
     * Every code except the 42 code, including an unknown one, uses the 22 layout.
     */
    override fun getLayoutId(widgetType: String): Int {
        return if (widgetType == WidgetType.Clock_Vitality_42.code) {
            R.layout.layout_widget_clock_vitality_42_1
        } else {
            R.layout.layout_widget_clock_vitality_22_1
        }
    }

    override fun bindWidget(context: Context) {
        // Clearing first avoids duplicate entries when bindWidget runs again.
        textViews.clear()
        WidgetIntentHelper.collectTextViews(rootView, textViews)
        updateBackgroundColor(config.backgroundColor)
        updateTextColor(config.textColor)
        updateAlpha(config.alpha)
        setTimeFormat24(config.is24HourFormat)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Tuesday appends 3 to the
        // decoded name prefix.
        val wd = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        // 按星期几查找对应的图片资源
        val resId = context.resources.getIdentifier(
            StringDecoder.decodeString("") + wd,
            StringDecoder.decodeString(""),
            context.packageName
        )
        // getIdentifier returns 0 when no resource has that name, and then the image keeps its
        // layout default.
        if (resId != 0) {
            rootView.findViewById<ImageView>(R.id.ivWeekDay).setImageResource(resId)
        }
    }


    /**
     * 设置24小时制
     */
    override fun setTimeFormat24(is24: Boolean) {
        super.setTimeFormat24(is24)
        config.is24HourFormat = is24
        val textClock = rootView.findViewById<TextClock>(R.id.textClock2)
        textClock?.let {
            // The 22 code has its own pair of patterns; any other code uses the second pair.
            val format = if (wallpaperItem.code == WidgetType.Clock_Vitality_22.code) {
                StringDecoder.decodeString(if (is24) "" else "")
            } else {
                StringDecoder.decodeString(if (is24) "" else "")
            }
            // Setting both patterns to one value keeps the shown style independent of the system
            // 24-hour setting.
            it.format12Hour = format
            it.format24Hour = format
        }
    }

    /**
     * 更新背景色
     */
    override fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
        config.backgroundColor = colorBean
        val context = rootView.context
        // Without a containsView, the choice is saved in config but not drawn.
        val containsView = rootView.findViewById<ImageView>(R.id.containsView) ?: return
        // The fallback passes an empty lambda, so a failing default is not retried.
        BackgroundApplier.applyBackground(context, containsView, colorBean) {
            // 背景无法应用时回退为默认背景
            BackgroundApplier.applyBackground(containsView.context, containsView, defaultConfig.backgroundColor) {}
        }
    }

    /**
     * 更新透明度
     */
    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        val containsView = rootView.findViewById<ImageView>(R.id.containsView) ?: return
        // The value is applied to containsView as a percent.
        ViewAlphaHelper.setAlphaPercent(containsView, alpha)
    }

    /**
     * 更新文字颜色
     */
    override fun updateTextColor(colorBean: ColorBean) {
        config.textColor = colorBean
        // A fallback is applied per TextView, so one failure leaves the others with the chosen
        // color.
        textViews.forEach { textView ->
            TextColorApplier.applyColor(textView, colorBean) {
                // 颜色无法应用时回退为默认文字颜色
                TextColorApplier.applyColor(textView, defaultConfig.textColor) {}
            }
        }
    }

    /**
     * 获取配置项
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(config.is24HourFormat),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun getConfigJson(): String {
        // Serializes the live config with all edits made through the setters.
        return GsonUtils.toJson(config)
    }
}
