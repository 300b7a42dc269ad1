/*
 * Edits a memorial-day widget through a MemorialDayConfig, which is parsed lazily from the item's
 * stored config or, when parsing gives null, built from the widget code. Each edit callback writes
 * one field of that config and passes the root view, context and config to MemorialDayViewLogic to
 * redraw. bindWidget applies the full state in order: content, then background, text colour and
 * alpha. getConfigJson serialises the same object the edits change, so it holds every edit made so
 * far. onSave only reports an analytics event built from the cycle setting and the unlock way.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.BaseEditWidget
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperItem

class MemorialEditProvider(item: WallpaperItem) : BaseEditWidget(item) {
    /**
     * Parsed on first access only; a null parse falls back to the per-code defaults, so config is
     * never null once read.
     */
    private val configLazy = lazy { item.parseConfig(MemorialDayConfig::class.java) ?: MemorialDayConfig.fromWidgetCode(item.code) }
    private val config by configLazy

    /**
     * Keeps no config of its own; every call hands it the root view, context and config.
     */
    private val viewLogic = MemorialDayViewLogic()

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.applyTextColor(rootView, rootView.context, config)
    }

    override fun updateAlpha(value: Int) {
        config.alpha = value
        viewLogic.applyAlpha(rootView, rootView.context, config)
    }

    /**
     * text and memorialSetting go into the list as they are, while the background colour, alpha
     * and text colour values are wrapped in EditConfig types.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.text,
        config.memorialSetting,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    /**
     * Only the 42 codes of the cute rabbit, love and birthday styles get the 42 layout; every
     * other size string, including unknown ones, gets the 22 layout, the same as the explicit 22
     * branch.
     */
    override fun getLayoutId(size: String): Int {
        return if (size == WidgetType.Memorial_Cute_Rabbit_22.code ||
            size == WidgetType.Memorial_Love_22.code){
            R.layout.view_widget_memorial_day_custom_22_1
        }else if (size == WidgetType.Memorial_Cute_Rabbit_42.code ||
            size == WidgetType.Memorial_Love_42.code ||
            size == WidgetType.Memorial_Birthday_42.code){
            R.layout.view_widget_memorial_day_custom_42_1
        }else {
            R.layout.view_widget_memorial_day_custom_22_1
        }
    }

    override fun bindWidget(context: Context) {
        // Defaults are rebuilt from the widget code on each call and passed to
        // applyBackgroundColor next to the edited config.
        val defaultConfig = MemorialDayConfig.fromWidgetCode(wallpaperItem.code)
        // Content is refreshed first, then background, text colour and alpha are applied;
        // refreshText and refreshStyle repeat only this first step.
        viewLogic.refreshView(rootView, context, config)
        viewLogic.applyBackgroundColor(rootView, context, config, defaultConfig)
        viewLogic.applyTextColor(rootView, context, config)
        viewLogic.applyAlpha(rootView, context, config)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val defaultConfig = MemorialDayConfig.fromWidgetCode(wallpaperItem.code)
        viewLogic.applyBackgroundColor(rootView, rootView.context, config, defaultConfig)
    }

    override fun refreshText() {
        viewLogic.refreshView(rootView, rootView.context, config)
    }

    /**
     * Same single refreshView call as refreshText; text and style edits are redrawn the same way.
     */
    override fun refreshStyle() {
        viewLogic.refreshView(rootView, rootView.context, config)
    }

    override fun onSave() {
        // 挂件事件上传逻辑
        val n = when (config.memorialSetting.cycleTime) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // Filled only when cycleTime is 0, choosing between two labels by whether
        // viewLogic.getCodeValue() is positive; for every other cycleTime it stays empty.
        val backgroundType = if (config.memorialSetting.cycleTime == 0) {
            if (viewLogic.getCodeValue() > 0) StringDecoder.decode("") else StringDecoder.decode("")
        } else ""
        // unlockWay falls back to an empty string when WidgetDetailAct has no current state.
        EventTracker.trackEvent(StringDecoder.decode(""),
            EventTracker.buildEventJson(cominghur = StringDecoder.decode(""), cominghur1 = StringDecoder.decode(""),
                cominghur2 = StringDecoder.decode(""), cominghur3 = n, cominghur4 = backgroundType,
                cominghur5 = WidgetDetailAct.getCurrentState()?.unlockWay ?: "",
                cominghur7 = wallpaperItem.code))
    }
}
