/*
 * Edits the preview of the simple weather widget. A lazily created config holds the custom area,
 * background, alpha and text colour. Each update method writes its value into that config and then
 * repaints through XPanelSimpleWeatherLogic. getConfigJson serializes the config. bindWidget
 * gathers text views and then replays the stored settings. Weather results reach the view through
 * onWeatherFetched. onSave sends an event built from the location source, the city, the unlock
 * route and the widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.BaseEditWidget

/**
 * 简单天气
 */
class XPanelSimpleWeatherEditProvider(
    widgetConfig: WallpaperItem
) : BaseEditWidget(widgetConfig) {

    private val logic = XPanelSimpleWeatherLogic()
    /**
     * When parsing returns null, a default config is built from the widget code.
     */
    private val config: XPanelSimpleWeatherConfig by lazy {
        this.wallpaperItem.parseConfig(XPanelSimpleWeatherConfig::class.java)
            ?: XPanelSimpleWeatherConfig.fromWidgetCode(this.wallpaperItem.code)
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun updateTextColor(bean: ColorBean) {
        super.updateTextColor(bean)
        config.textColor = bean
        // Unlike the alpha and background calls, this logic call gets no rootView, only the colour
        // and the item.
        logic.updateTextColor(bean, wallpaperItem)
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        logic.setBackgroundAlpha(rootView, alpha)
    }

    /**
     * The daily count comes from the config's custom area, so edits made there change the value
     * returned here.
     */
    override fun getDailyNum(): Int {
        return config.customArea.dailyNum
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The custom area is itself an EditConfig and is listed first, ahead of the background,
        // alpha and text colour entries.
        return listOf(
            config.customArea,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun bindWidget(context: Context) {
        // Text views are gathered before the stored settings are replayed through the update
        // methods, which also write the same values back into config.
        logic.collectTextViews(rootView)
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
        updateTextColor(config.textColor)
    }

    override fun getLayoutId(code: String): Int {
        // Only the 42 code gets the wide layout. Every other code falls back to the 22 preview.
        return when (code) {
            WidgetType.XPanel_Simple_Weather_42.code -> R.layout.layout_widget_simple_weather_42_1_preview
            else -> R.layout.layout_widget_simple_weather_22_1_preview
        }
    }

    override fun onWeatherFetched(locationQuery: WeatherFetcher.LocationQuery?) {
        super.onWeatherFetched(locationQuery)
        // The base class runs first, then the result is bound into rootView. A null locationQuery
        // is passed on unchanged.
        logic.bindWeatherData(rootView, wallpaperItem, locationQuery)
    }

    override fun onSave() {
        super.onSave()
        // Sources 1, 2 and 3 each get their own label, and any other source shares the fallback
        // label.
        val mode = when (config.customArea.locationBean.source) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // The city is sent exactly as stored in the location bean.
        val city = config.customArea.locationBean.city
        // A missing detail state or activity gives empty strings, so the event is still sent.
        val from = WidgetDetailAct.getCurrentState()?.unlockWay ?: ""
        val title = WidgetDetailAct.getCurrentState()?.weakAct?.get()?.getTipText() ?: ""
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                city,
                from,
                cominghur7 = title,
                cominghur8 = mode,
                cominghur9 = wallpaperItem.code
            )
        )
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        super.updateBackgroundColor(choose)
        // The chosen background is stored before repainting, so getConfigJson and onSave see the
        // latest choice.
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, wallpaperItem)
    }
}
