/*
 * Fills a widget's view tree on demand. bindWeatherCard writes today's weather and three daily
 * rows from a location query. bindStatusPanel writes steps, month progress and a device-monitor
 * snapshot into texts, bars and icons. Views are looked up by id on every call, so the tree passed
 * in must contain every id used, or the first access to a missing view throws.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import kotlin.math.ceil

class SmartPurpleWidgetBinder {

    @SuppressLint("SetTextI18n")
    fun bindWeatherCard(
        widgetView: View,
        queryWeatherDto: WeatherFetcher.LocationQuery,
    ) {

        val dto = queryWeatherDto.query


        val ivTodayWeather = widgetView.findViewById<ImageView>(R.id.ivTodayWeather)
        val tvTodayWeather = widgetView.findViewById<TextView>(R.id.tvTodayWeather)
        val tvTodayTemperature = widgetView.findViewById<TextView>(R.id.tvTodayTemperature)

        // When curWeather is null, today's card is left as it was. A null skycon or description
        // becomes an empty string before the mapper lookups.
        dto.curWeather?.let { jsonBean ->
            val skycon = jsonBean.skycon.orEmpty()
            val skyconDes = jsonBean.skyconDes.orEmpty()

            ivTodayWeather.setImageResource(WeatherIconMapper.getBigTagIcon(skycon))
            // The temperature goes to tvTodayWeather, and the mapper's weather text goes to
            // tvTodayTemperature.
            tvTodayWeather.text = "${jsonBean.temperature}"
            tvTodayTemperature.text = WeatherIconMapper.resolveTagText(skycon, skyconDes)
        }



        val dailyWeather = dto.dailyWeather.orEmpty()

        // The rows index 0 to 2 directly. Fewer than three days, or a null list, leaves every row
        // untouched, while today's card above is still filled.
        if (dailyWeather.size < 3) return


        val ivTemperature = widgetView.findViewById<ImageView>(R.id.ivTemperature)
        val tvDay = widgetView.findViewById<TextView>(R.id.tvDay)
        val tvMaxMinTemperature = widgetView.findViewById<TextView>(R.id.tvMaxMinTemperature)

        // Row 0 gets an icon and temperatures only, since bindDailyWeather returns before setting
        // its day label.
        bindDailyWeather(
            weatherList = dailyWeather,
            ivWeatherIcon = ivTemperature,
            tvMaxTemperature = tvMaxMinTemperature,
            tvDay = tvDay,
            index = 0
        )

        val ivTemperature2 = widgetView.findViewById<ImageView>(R.id.ivTemperature2)
        val tvDay2 = widgetView.findViewById<TextView>(R.id.tvDay2)
        val tvMaxMinTemperature2 = widgetView.findViewById<TextView>(R.id.tvMaxMinTemperature2)
        bindDailyWeather(
            weatherList = dailyWeather,
            ivWeatherIcon = ivTemperature2,
            tvMaxTemperature = tvMaxMinTemperature2,
            tvDay = tvDay2,
            index = 1
        )

        val ivTemperature3 = widgetView.findViewById<ImageView>(R.id.ivTemperature3)
        val tvDay3 = widgetView.findViewById<TextView>(R.id.tvDay3)
        val tvMaxMinTemperature3 = widgetView.findViewById<TextView>(R.id.tvMaxMinTemperature3)
        bindDailyWeather(
            weatherList = dailyWeather,
            ivWeatherIcon = ivTemperature3,
            tvMaxTemperature = tvMaxMinTemperature3,
            tvDay = tvDay3,
            index = 2
        )
    }

    @SuppressLint("SetTextI18n")
    fun bindStatusPanel(widgetView: View) {
        val todayStepNumber = TodaySteps.getTodaySteps()


        val tvTodayStep = widgetView.findViewById<TextView>(R.id.tvTodayStep)
        val pbTodayStep = widgetView.findViewById<SimpleHorizontalProgressBar>(R.id.pbTodayStep)

        tvTodayStep.text = "${todayStepNumber}"
        // Steps become a percentage of 10000: 4500 steps give 45.0, and more than 10000 steps give
        // over 100.
        pbTodayStep.progress = todayStepNumber.toFloat().div(10000).times(100)


        val tvMonthLast = widgetView.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = widgetView.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        tvMonthLast.text = "${StringDecoder.decodeString("")}${WidgetIntentHelper.getDaysRemainingInMonth()}"
        pbMonthLast.progress = WidgetIntentHelper.getMonthProgress()


        // One snapshot feeds brightness, sound, storage and the three toggle icons, so all of them
        // reflect the same read.
        val bean = NewAppWidgetManager.getMonitorState()

        // 更新亮度
        val tvBrightness = widgetView.findViewById<TextView>(R.id.tvBrightness)
        // 更新模式
        val tvSoundModel = widgetView.findViewById<TextView>(R.id.tvSoundModel)
        val pbSoundModel = widgetView.findViewById<SimpleHorizontalProgressBar>(R.id.pbSoundModel)

        // Both texts add a percent sign, but only modeValue also drives a bar.
        tvBrightness.text = "${bean.levelValue}%"
        tvSoundModel.text = "${bean.modeValue}%"
        pbSoundModel.progress = bean.modeValue.toFloat()


        // 更新关联存储空间
        val pbMailStorage = widgetView.findViewById<CircularProgressBar>(R.id.pbStorage)
        val tvMailStorage = widgetView.findViewById<TextView>(R.id.tvStorage)
        // The ring takes getUsedPercent directly, while the text gets whole gigabytes rounded up.
        pbMailStorage.progress = bean.sdCardSpace.getUsedPercent()
        tvMailStorage.text = formatStorageUsage(
            bean.sdCardSpace.used,
            bean.sdCardSpace.total
        )

        // 更新动态开关情况

        val ivBluetooth = widgetView.findViewById<ImageView>(R.id.ivBluetooth)

        val ivCellular = widgetView.findViewById<ImageView>(R.id.ivCellular)
        val ivWifi = widgetView.findViewById<ImageView>(R.id.ivWifi)


        // Each icon switches to its _s image when its flag is true: bluetooth follows
        // isPausedFlag, cellular follows isVisible and wifi follows isEnabledFlag.
        ivBluetooth.setImageResource(if (bean.isPausedFlag) R.mipmap.ic_super_widget_smart_purple_bluetooth_s else R.mipmap.ic_super_widget_smart_purple_bluetooth)
        ivCellular.setImageResource(if (bean.isVisible) R.mipmap.ic_super_widget_smart_purple_4g_s else R.mipmap.ic_super_widget_smart_purple_4g)
        ivWifi.setImageResource(if (bean.isEnabledFlag) R.mipmap.ic_super_widget_smart_purple_wifi_s else R.mipmap.ic_super_widget_smart_purple_wifi)
    }


    /**
     * Divides bytes by 1024^3 and rounds each side up. For example, 5.2 GB used of 64 GB total
     * gives 6/64 followed by a decoded suffix, and zero bytes give 0.
     */
    private fun formatStorageUsage(usedStorage: Long, totalStorage: Long): String {
        val gb = 1024 * 1024 * 1024L
        val usedGB = usedStorage.toDouble() / gb
        val totalGB = totalStorage.toDouble() / gb
        return "${ceil(usedGB).toInt()}/${ceil(totalGB).toInt()}${StringDecoder.decodeString("")}"
    }

    /**
     * Callers must keep index within weatherList; bindWeatherCard ensures this with its size
     * check.
     */
    @SuppressLint("SetTextI18n")
    private fun bindDailyWeather(
        weatherList: List<WeatherQueryDailyWeather>,
        ivWeatherIcon: ImageView,
        tvMaxTemperature: TextView,
        tvDay: TextView,
        index: Int,
    ) {
        val jsonBean = weatherList[index]

        ivWeatherIcon.setImageResource(WeatherIconMapper.getSimpleTagIcon(jsonBean.skycon.orEmpty()))
        // Shows the minimum, then the maximum, with 0 standing in for a missing value: min 18 with
        // no max gives 18/0.
        tvMaxTemperature.text = "${jsonBean.temperatureMin ?: 0}/${jsonBean.temperatureMax ?: 0}"

        // Row 0 keeps whatever tvDay already shows; later rows get a weekday label.
        if (index < 1) return

        // 第一个显示是明天
        val calendar = Calendar.getInstance().apply {
            // Adding to DAY_OF_WEEK moves the date forward by index days, so on a Saturday (7),
            // index 1 gives Sunday (1).
            add(Calendar.DAY_OF_WEEK, index)
        }

        // Calendar numbers Sunday 1 through Saturday 7, and each number picks its own decoded
        // label.
        val dayStr = when (calendar[Calendar.DAY_OF_WEEK]) {
            1 -> StringDecoder.decodeString("")
            2 -> StringDecoder.decodeString("")
            3 -> StringDecoder.decodeString("")
            5 -> StringDecoder.decodeString("")
            4 -> StringDecoder.decodeString("")
            6 -> StringDecoder.decodeString("")
            7 -> StringDecoder.decodeString("")
            else -> ""
        }

        tvDay.text = dayStr
    }


}
