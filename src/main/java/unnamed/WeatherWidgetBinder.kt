/*
 * Fills a weather widget's inflated view from a location query. It shows current conditions and a
 * three-day forecast, and tints the network status icons. bindWeather binds the current weather if
 * it is present. It then binds forecast slots only when the daily list has at least four entries,
 * using bindDailyItem for indices 1 to 3. bindNetworkIcons reads the monitor state from
 * NewAppWidgetManager and picks one of two colours per icon.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar

class WeatherWidgetBinder {

    /**
     * 绑定小组件内容
     */
    fun bindWeather(view: View, weatherRequest: WeatherFetcher.LocationQuery) {
        val weatherQueryDTO = weatherRequest.query
        val ivTodayWeather: ImageView = view.findViewById(R.id.ivTodayWeather)
        val tvTodayWeather: TextView = view.findViewById(R.id.tvTodayWeather)
        val tvTodayTemperature: TextView = view.findViewById(R.id.tvTodayTemperature)
        val tvTodayMaxMinTemperature: TextView = view.findViewById(R.id.tvTodayMaxMinTemperature)

        // If curWeather is null, this block is skipped and the today views keep whatever they
        // already show.
        weatherQueryDTO.curWeather?.let { currentWeather ->
            val skycon = currentWeather.skycon ?: ""
            val skyconDes = currentWeather.skyconDes ?: ""
            ivTodayWeather.setImageResource(WeatherIconMapper.getBigTagIcon(skycon))
            // The view named tvTodayWeather receives the temperature number, and
            // tvTodayTemperature receives the condition text.
            tvTodayWeather.text = "${currentWeather.temperature}"
            tvTodayTemperature.text = WeatherIconMapper.resolveTagText(skycon, skyconDes)
            // A missing min or max shows as 0; for example, a null min and a max of 30 give
            // "0/30".
            tvTodayMaxMinTemperature.text = "${currentWeather.temperatureMin ?: 0}/${currentWeather.temperatureMax ?: 0}"
        }

        val dailyList = weatherQueryDTO.dailyWeather ?: emptyList()
        // Indices 1 to 3 are read below, so fewer than four entries returns before any forecast
        // slot is touched. Index 0 is never shown.
        if (dailyList.size < 4) {
            return
        }


        run {
            val ivTemperature: ImageView = view.findViewById(R.id.ivTemperature)
            val tvDay: TextView = view.findViewById(R.id.tvDay)
            val tvMaxMinTemperature: TextView = view.findViewById(R.id.tvMaxMinTemperature)

            // Index 1 is below the date threshold in bindDailyItem, so tvDay is not written here
            // and keeps its existing text.
            bindDailyItem(dailyList, ivTemperature, tvMaxMinTemperature, tvDay, 1)
        }

        run {
            val ivTemperature: ImageView = view.findViewById(R.id.ivTemperature2)
            val tvDay: TextView = view.findViewById(R.id.tvDay2)
            val tvMaxMinTemperature: TextView = view.findViewById(R.id.tvMaxMinTemperature2)

            bindDailyItem(dailyList, ivTemperature, tvMaxMinTemperature, tvDay, 2)
        }

        run {
            val ivTemperature: ImageView = view.findViewById(R.id.ivTemperature3)
            val tvDay: TextView = view.findViewById(R.id.tvDay3)
            val tvMaxMinTemperature: TextView = view.findViewById(R.id.tvMaxMinTemperature3)

            bindDailyItem(dailyList, ivTemperature, tvMaxMinTemperature, tvDay, 3)
        }

    }


    private fun bindDailyItem(dailyList: List<WeatherQueryDailyWeather>,
                              ivTemperature: ImageView,
                              tvMaxMinTemperature: TextView,
                              tvDay: TextView,
                              index: Int) {
        // The caller's size check keeps index within bounds.
        val dailyInfo = dailyList[index]
        val skycon = dailyInfo.skycon ?: ""
        ivTemperature.setImageResource(WeatherIconMapper.getSimpleTagIcon(skycon))
        tvMaxMinTemperature.text = "${dailyInfo.temperatureMin ?: 0}/${dailyInfo.temperatureMax ?: 0}"
        // Only indices 2 and 3 get a computed label: today plus that many days. For example, index
        // 2 on a Monday gives Wednesday's date.
        if (index >= 2) {
            val calendar = Calendar.getInstance()
            // Calendar.add rolls over month and year ends, so the 31st plus 2 days lands in the
            // next month.
            calendar.add(Calendar.DAY_OF_MONTH, index)
            tvDay.text = TimeUtils.millis2String(calendar.timeInMillis, StringDecoder.decodeString(""))
        }
    }


    fun bindNetworkIcons(view: View) {
        val state = NewAppWidgetManager.getMonitorState()
        val ivBluetooth: ImageView = view.findViewById(R.id.ivBluetooth)
        val ivCellular: ImageView = view.findViewById(R.id.ivCellular)
        val ivWifi: ImageView = view.findViewById(R.id.ivWifi)

        val inactiveColor = Color.parseColor(StringDecoder.decodeString(""))
        val activeColor = Color.parseColor(StringDecoder.decodeString(""))
        // Bluetooth follows isPausedFlag, cellular follows isVisible and wifi follows
        // isEnabledFlag; a true flag selects activeColor.
        ivBluetooth.imageTintList = ColorStateList.valueOf(if (state.isPausedFlag) activeColor else inactiveColor)
        ivCellular.imageTintList = ColorStateList.valueOf(if (state.isVisible) activeColor else inactiveColor)
        ivWifi.imageTintList = ColorStateList.valueOf(if (state.isEnabledFlag) activeColor else inactiveColor)

    }


    private fun formatStorageUsage(available: Long, total: Long): String {
        // 1 GiB is 1,073,741,824 bytes. The last factor is a Long, so the product is a Long.
        val oneG = 1 * 1024 * 1024 * 1024L
        // Integer division already floors to whole GiB, so the ceil that follows leaves the value
        // unchanged; 2.5 GiB gives 2.
        val availableGb = available / oneG
        val availableGbRounded = Math.ceil(availableGb.toDouble()).toInt()

        val totalGb = total / oneG
        val totalGbRounded = Math.ceil(totalGb.toDouble()).toInt()

        // Gives "available/total" followed by the decoded suffix, for example "2/64" plus the
        // suffix.
        return "$availableGbRounded/$totalGbRounded${StringDecoder.decodeString("")}"

    }

}
