/*
 * Renders a simple weather app widget. It inflates an ordinary view, lets XPanelSimpleWeatherLogic
 * style it and bind the cached weather result, and captures that view as a bitmap. The bitmap, the
 * text-clock colors and a click intent are then pushed to AppWidgetManager as RemoteViews.
 * render() stores the context, draws once with whatever result is cached, then registers a weather
 * request. The query callback redraws when a result arrives for this widget's id. The
 * XPanel_Simple_Weather_42 code selects the 42 layouts, and every other code selects the 22
 * layouts.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic

class SimpleWeatherWidgetProvider(id: Int, widgetInfo: WallpaperItem) :
    BaseWidgetProvider(id, widgetInfo, false) {

    /**
     * The context stays null until render() runs, so updateWidgetView() does nothing before that.
     */
    private var context: Context? = null

    private val weatherLogic = XPanelSimpleWeatherLogic()


    private val queryCallback = object : WeatherQueryManager.QueryCallback {
        override fun onResult(appWidgetId: Int, locationQuery: WeatherFetcher.LocationQuery) {
            // Results for other widget ids are ignored, so only this widget's own query triggers a
            // redraw.
            if (this@SimpleWeatherWidgetProvider.appWidgetId != appWidgetId) {
                return
            }
            updateWidgetView()
        }
    }

    private fun updateWidgetView() {
        val context = this.context ?: return
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(if (widgetInfo.code == WidgetType.XPanel_Simple_Weather_42.code) R.layout.view_widget_simple_weather_42_1 else R.layout.view_widget_simple_weather_22_1, null)
        // When no stored config parses, a default derived from the widget code is used instead.
        val widgetConfig = widgetInfo.parseConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig.fromWidgetCode(widgetInfo.code)
        weatherLogic.apply {
            collectTextViews(view)
            updateTextColor(widgetConfig.textColor, widgetInfo)
            updateBackgroundColor(view, widgetConfig.backgroundColor, widgetInfo)
            setBackgroundAlpha(view, widgetConfig.alpha)
            // This reads whatever result is currently cached for this id, which may predate the
            // request made in render().
            val locationQuery = WeatherQueryManager.getInstance().getWeatherResult(appWidgetId)
            bindWeatherData(view, widgetInfo, locationQuery)
        }

        //更新桌面展示View
        val remoteViews = createRemoteViews(context, if (widgetInfo.code == WidgetType.XPanel_Simple_Weather_42.code) R.layout.layout_widget_simple_weather_42_1 else R.layout.layout_widget_simple_weather_22_1 )
        // A disabled text color falls back to white for the three clocks, which live in the
        // RemoteViews rather than in the captured bitmap.
        val textColor = if(widgetConfig.textColor.disable) Color.WHITE else widgetConfig.textColor.color
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        val bitmap = WidgetIntentHelper.captureWidgetView(view, widgetInfo)
        // The captured bitmap goes to the view with this raw resource id inside the chosen layout.
        remoteViews.setImageViewBitmap(2131361982, bitmap)
        val pendingIntent = createPendingIntent(context, appWidgetId)
        remoteViews.setOnClickPendingIntent(R.id.rootLayout, pendingIntent)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Each redraw replaces the whole RemoteViews for this id.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
    }


    override fun render(context: Context, appWidgetManager: AppWidgetManager, viewGroup: WidgetRecord, widgetInfo: WallpaperItem) {
        this.context = context
        // Drawing happens before the request so the widget shows cached or empty weather
        // immediately, and the callback redraws later.
        updateWidgetView()
        // The config is read from the provider's stored widgetInfo, the same source
        // updateWidgetView() uses.
        val widgetConfig = this.widgetInfo.parseConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig.fromWidgetCode(this.widgetInfo.code)
        // The request carries the configured location and day count, and the result comes back
        // through queryCallback.
        WeatherQueryManager.getInstance().addRequest(appWidgetId, widgetConfig.customArea.locationBean, widgetConfig.customArea.dailyNum, queryCallback)

    }


}
