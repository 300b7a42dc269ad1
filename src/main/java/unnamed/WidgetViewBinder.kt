/*
 * Fills a widget view with today's step count and the battery value from the widget manager.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

class WidgetViewBinder {

    fun updateViews(rootView: View) {
        val stepView: TextView = rootView.findViewById(R.id.tvTodayStep)
        val batteryImg: ImageView = rootView.findViewById(R.id.ivBattery)
        val batteryText: TextView = rootView.findViewById(R.id.tvBatteryNum)
        val todayStep = TodaySteps.getTodaySteps()
        stepView.text = todayStep.toString()
        // One modeValue drives both the image level and the text; for example, 80 gives level 80
        // and the text "80%".
        val battery = NewAppWidgetManager.getMonitorState()
        //按电量设置电池图片的等级
        batteryImg.setImageLevel(battery.modeValue)
        //设置电池的余量百分比
        batteryText.text = "${battery.modeValue}%"
    }
}
