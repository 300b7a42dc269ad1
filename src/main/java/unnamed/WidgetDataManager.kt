/*
 * start creates one Timer that redraws the widgets at once and then every 60 seconds on the
 * timer's own thread. A second start while the timer runs is ignored, and stop clears the timer so
 * a later start can begin again.
 */
package unnamed

import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Timer
import java.util.TimerTask

/** Keeps the info widgets (AppWidget1-8) current while WidgetDataService runs: redraws them every minute. */
class WidgetDataManager {
    private var timer: Timer? = null

    fun start() {
        if (timer != null) return
        MyAppWidgetHelper.init(Utils.getApp())
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    MyAppWidgetHelper.updateAppWidgetByTimer()
                }
            }, 0, 60_000)
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }
}
