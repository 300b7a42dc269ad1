/*
 * Binds weather data and appearance settings onto an inflated widget view for two layout variants.
 * bindWeatherData picks a binder by the item's code: the 22 variant shows current conditions, and
 * the 42 variant shows the current apparent temperature plus four daily forecast slots filled
 * through bindDailyForecast. updateTextColor only recolors the TextViews gathered by the last
 * collectTextViews call, so collection must run on the view first or recoloring does nothing.
 * Background alpha and color both target the iv_widget_bg image and return quietly when it is
 * absent.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.BackgroundApplier
import unnamed.ViewAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WeatherIconMapper
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper
import java.util.Calendar

class XPanelSimpleWeatherLogic {

    /**
     * State shared by collectTextViews and updateTextColor, holding only the TextViews found in
     * the most recently collected view.
     */
    private val textViews = mutableListOf<TextView>()

    fun collectTextViews(view: View) {
        // Clearing first makes a new collection replace the old one, so TextViews from a
        // previously collected view are not recolored.
        textViews.clear()
        val foundTextViews = mutableListOf<TextView>()
        WidgetIntentHelper.collectTextViews(view, foundTextViews)
        textViews.addAll(foundTextViews)
    }

    /**
     * Each collected TextView gets the chosen color through TextColorApplier, and the lambda is
     * the fallback it can run, which sets plain white.
     */
    fun updateTextColor(colorBean: ColorBean, widgetTypeBean: WallpaperItem) {
        textViews.forEach { textView ->
            TextColorApplier.applyColor(textView, colorBean) {
                textView.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * 按 config code 分发到对应 layout。
     */
    fun bindWeatherData(
        widgetView: View,
        widgetTypeBean: WallpaperItem,
        data: WeatherFetcher.LocationQuery?
    ) {
        // A null result leaves the view untouched, and a code matching neither variant also binds
        // nothing.
        if (data == null) return
        when (widgetTypeBean.code) {
            WidgetType.XPanel_Simple_Weather_22.code -> bindXPanelSimpleWeather22(
                widgetView,
                data.location,
                data.query
            )
            WidgetType.XPanel_Simple_Weather_42.code -> bindXPanelSimpleWeather42(
                widgetView,
                data.location,
                data.query
            )
        }
    }

    private fun bindXPanelSimpleWeather22(
        widgetView: View,
        location: LocationBean,
        query: WeatherQueryDto
    ) {
        val tvLocation = widgetView.findViewById<TextView>(R.id.tvLocation)
        val ivTemperature = widgetView.findViewById<ImageView>(R.id.ivTemperature)
        val tvTemperature = widgetView.findViewById<TextView>(R.id.tvTemperature)
        val tvMaxMinTemperature = widgetView.findViewById<TextView>(R.id.tvMaxMinTemperature)
        val tvApparentTemperature = widgetView.findViewById<TextView>(R.id.tvApparentTemperature)
        val tvApparent = widgetView.findViewById<TextView>(R.id.tvApparent)

        tvLocation.text = if (location.city == location.district) location.city else location.district
        // Missing current weather falls back to empty condition strings and zero temperatures, so
        // the widget shows values such as "0/0" and "0°" instead of failing.
        val skycon = query.curWeather?.skycon ?: ""
        val skyconDes = query.curWeather?.skyconDes ?: ""
        ivTemperature.setImageResource(WeatherIconMapper.getSimpleTagIcon(skycon))
        tvTemperature.text = WeatherIconMapper.resolveTagText(skycon, skyconDes)
        val minTemperature = query.curWeather?.temperatureMin ?: 0
        val maxTemperature = query.curWeather?.temperatureMax ?: 0
        // Minimum comes first with no degree sign: a minimum of 18 and a maximum of 26 renders as
        // "18/26".
        tvMaxMinTemperature.text = "$minTemperature/$maxTemperature"
        tvApparentTemperature.text = "${query.curWeather?.apparentTemperature ?: 0}°"
        tvApparent.text = query.curWeather?.comfortDes ?: ""
    }

    private fun bindXPanelSimpleWeather42(
        widgetView: View,
        location: LocationBean,
        query: WeatherQueryDto
    ) {
        val tvLocation = widgetView.findViewById<TextView>(R.id.tvLocation)
        val tvApparentTemperature = widgetView.findViewById<TextView>(R.id.tvApparentTemperature)
        val ivApparent = widgetView.findViewById<ImageView>(R.id.ivApparent)

        tvLocation.text = if (location.city == location.district) location.city else location.district
        tvApparentTemperature.text = "${query.curWeather?.apparentTemperature ?: 0}°"
        // The comfort level selects the apparent-temperature icon, and a null level falls back to
        // a decoded default passed to the same mapper.
        val apparentLevel = query.curWeather?.comfortLevel ?: StringDecoder.decodeString("")
        ivApparent.setImageResource(WeatherIconMapper.getApparentTagIcon(apparentLevel))

        val dailyWeather = query.dailyWeather ?: emptyList()
        // The four slots read indices 0 to 3, so with fewer than four days the whole forecast
        // section is skipped and keeps its earlier contents. The location and apparent temperature
        // set above stay updated.
        if (dailyWeather.size < 4) return

        bindDailyForecast(
            dailyWeather, widgetView.findViewById(R.id.ivTemperature),
            widgetView.findViewById(R.id.tvTemperature),
            widgetView.findViewById(R.id.tvMaxMinTemperature),
            widgetView.findViewById(R.id.tvDay), 0
        )
        bindDailyForecast(
            dailyWeather, widgetView.findViewById(R.id.ivTemperature2),
            widgetView.findViewById(R.id.tvTemperature2),
            widgetView.findViewById(R.id.tvMaxMinTemperature2),
            widgetView.findViewById(R.id.tvDay2), 1
        )
        bindDailyForecast(
            dailyWeather, widgetView.findViewById(R.id.ivTemperature3),
            widgetView.findViewById(R.id.tvTemperature3),
            widgetView.findViewById(R.id.tvMaxMinTemperature3),
            widgetView.findViewById(R.id.tvDay3), 2
        )
        bindDailyForecast(
            dailyWeather, widgetView.findViewById(R.id.ivTemperature4),
            widgetView.findViewById(R.id.tvTemperature4),
            widgetView.findViewById(R.id.tvMaxMinTemperature4),
            widgetView.findViewById(R.id.tvDay4), 3
        )
    }

    /**
     * Fills one forecast slot from the day at index. The caller must guarantee that index is
     * within the list, since the list is read directly.
     */
    private fun bindDailyForecast(
        dailyWeather: List<WeatherQueryDailyWeather>,
        ivTemperature: ImageView,
        tvTemperature: TextView,
        tvMaxMinTemperature: TextView,
        tvDay: TextView,
        index: Int
    ) {
        val skycon = dailyWeather[index].skycon ?: ""
        val skyconDes = dailyWeather[index].skyconDes ?: ""
        // The icon and label come from the same mapper as the current-conditions view, so daily
        // and current slots look alike.
        ivTemperature.setImageResource(WeatherIconMapper.getSimpleTagIcon(skycon))
        tvTemperature.text = WeatherIconMapper.resolveTagText(skycon, skyconDes)

        val minTemperature = dailyWeather[index].temperatureMin ?: 0
        val maxTemperature = dailyWeather[index].temperatureMax ?: 0
        tvMaxMinTemperature.text = "$minTemperature/$maxTemperature"

        // Only slots 2 and 3 get a weekday label. Slots 0 and 1 keep whatever text their layout
        // already holds.
        if (index >= 2) {
            // Adding index days to today's date rolls over week boundaries: if today is Friday,
            // index 2 gives Sunday and index 3 gives Monday.
            val calendar = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_WEEK, index)
            }
            // Each weekday constant maps to its own decoded label, and the else branch is an empty
            // string.
            val weekDay = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> StringDecoder.decodeString("")
                Calendar.MONDAY -> StringDecoder.decodeString("")
                Calendar.TUESDAY -> StringDecoder.decodeString("")
                Calendar.WEDNESDAY -> StringDecoder.decodeString("")
                Calendar.THURSDAY -> StringDecoder.decodeString("")
                Calendar.FRIDAY -> StringDecoder.decodeString("")
                Calendar.SATURDAY -> StringDecoder.decodeString("")
                else -> ""
            }
            tvDay.text = weekDay
        }
    }

    /**
     * The alpha value is passed to ViewAlphaHelper as a percentage. A layout without the
     * background image is left as it is.
     */
    fun setBackgroundAlpha(widgetView: View, alpha: Int) {
        widgetView.findViewById<ImageView>(R.id.iv_widget_bg)?.let {
            ViewAlphaHelper.setAlphaPercent(it, alpha)
        }
    }

    fun updateBackgroundColor(
        widgetView: View,
        backgroundChoose: BackgroundColorChoose,
        widgetTypeBean: WallpaperItem
    ) {
        val context = widgetView.context
        // Without the background image there is nothing to color, so the method returns before
        // touching the context or applier.
        val imageView = widgetView.findViewById<ImageView>(R.id.iv_widget_bg) ?: return

        // BackgroundApplier applies the chosen background to the image. The onFallback lambda is
        // its alternative path, which sets a fixed parsed color as the view's background color.
        BackgroundApplier.applyBackground(
            context = context,
            view = imageView,
            backgroundColor = backgroundChoose,
            onFallback = {
                imageView.setBackgroundColor(android.graphics.Color.parseColor(StringDecoder.decodeString("")))
            }
        )
    }
}
