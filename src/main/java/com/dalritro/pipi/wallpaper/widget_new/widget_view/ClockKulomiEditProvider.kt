/*
 * Shows the editable preview of the Kulomi clock widget in its 22 or 42 layout and records
 * background, alpha, time format and text color edits in one lazily parsed config. bindWidget must
 * run before text color changes can show, because it fills the cached list of text views that
 * updateTextColor walks. bindWidget then replays each saved setting through the same setters the
 * editor calls, so the first draw and later edits share one code path. Background and text color
 * fall back to the default config's values when applying the chosen value fails. getConfigJson
 * serializes the config after all of this.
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
import unnamed.BackgroundApplier
import unnamed.ViewAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WallpaperItem
import unnamed.BaseEditWidget
import unnamed.WidgetIntentHelper

/**
 * Kulomi 时钟小组件的编辑 Provider（22 和 42 两种布局）
 */
class ClockKulomiEditProvider(h: WallpaperItem) : BaseEditWidget(h) {

    // 延迟解析配置，解析失败时使用默认配置
    private val config by lazy { wallpaperItem.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.createConfig(h.code) }

    // 默认配置，用于着色失败时回退
    private val defaultConfig = ClockCustomConfig.createConfig(h.code)

    // 缓存需要着色的 TextView
    private val textViews = ArrayList<TextView>()

    override fun getLayoutId(widgetCode: String): Int {
        // Unlike bindWidget, the choice here uses the widgetCode argument. Any code other than the
        // 42 one gets the 22 layout.
        return if (widgetCode == WidgetType.Clock_Kulomi_42.code) {
            R.layout.layout_widget_clock_kulomi_42_1
        } else {
            R.layout.layout_widget_clock_kulomi_22_1
        }
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Saved before the view lookup, so the choice is kept even when the layout has no
        // background image.
        config.backgroundColor = choose
        val ctx = rootView.context
        val bg = rootView.findViewById<ImageView?>(R.id.iv_bg) ?: return
        BackgroundApplier.applyBackground(ctx, bg, choose) {
            // The fallback's own failure callback is empty, so a failing default is not retried
            // and cannot loop.
            BackgroundApplier.applyBackground(bg.context, bg, defaultConfig.backgroundColor) {}
        }
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        // Only the background image's alpha changes. The text stays fully opaque.
        rootView.findViewById<ImageView?>(R.id.iv_bg)?.let { ViewAlphaHelper.setAlphaPercent(it, alpha) }
    }

    override fun setTimeFormat24(is24Hour: Boolean) {
        super.setTimeFormat24(is24Hour)
        // 更新配置并应用到 TextClock（如果存在）
        config.is24HourFormat = is24Hour
        rootView.findViewById<TextClock?>(R.id.textClock1)?.let { tv ->
            val fmt = StringDecoder.decode(if (is24Hour) "" else "")
            // The same pattern goes into both fields so the clock shows it whatever the device's
            // 24-hour setting is.
            tv.format12Hour = fmt
            tv.format24Hour = fmt
        }
    }

    override fun updateTextColor(bean: ColorBean) {
        // 更新配置并应用到所有 TextView
        config.textColor = bean
        // Each view falls back to the default color on its own, so one failure does not change the
        // others.
        textViews.forEach { tv ->
            TextColorApplier.applyColor(tv, bean) {
                TextColorApplier.applyColor(tv, defaultConfig.textColor) {}
            }
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(config.is24HourFormat),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    /**
     * Clearing before collecting keeps views from an earlier bind from piling up in the cache. The
     * setters that follow also write the loaded values back into config, which leaves it
     * unchanged.
     */
    override fun bindWidget(context: Context) {
        // clear previous references and collect current text views
        textViews.clear()
        WidgetIntentHelper.collectTextViews(rootView, textViews)
        // 设置背景
        updateBackgroundColor(config.backgroundColor)
        // 初始化文字颜色
        updateTextColor(config.textColor)
        // 初始化透明度
        updateAlpha(config.alpha)
        // 初始化时间格式
        setTimeFormat24(config.is24HourFormat)

        // 42 样式显示星期
        if (wallpaperItem.code == WidgetType.Clock_Kulomi_42.code) {
            // Set once while binding, so the weekday shown in the preview is only refreshed by the
            // next bind.
            rootView.findViewById<TextView>(R.id.textClock3).text = WidgetIntentHelper.getWeekdayName()
        }
    }

    /**
     * Captures every field the setters have changed.
     */
    override fun getConfigJson(): String = GsonUtils.toJson(config)
}
