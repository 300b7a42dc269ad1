/*
 * Handles the answer to a scheduled operation request. On success it stamps the current time as
 * the last run for its OperationType, reschedules that type's alarm and passes the response's data
 * string to keep. On failure it sets the last run to zero and still reschedules. Each subclass
 * binds one type and parses the string with Gson into its info class, which it stores in
 * WidgetScheduler.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

/** Answer of a scheduled operation request: keeps its data in [WidgetScheduler] and sets the next alarm. */
abstract class OperationCallback(private val type: OperationType) : ResponseCallbacks.JsonCallback {

    abstract fun keep(data: String?)

    override fun onSuccess(json: JSONObject?) {
        WidgetScheduler.getLastRunTimes()[type] = System.currentTimeMillis()
        WidgetScheduler.scheduleAlarm(type)
        // A null response gives keep a null string rather than skipping the call.
        keep(json?.optString(StringDecoder.decodeString("")))
    }

    override fun onFailure(json: JSONObject?) {
        // Zero overwrites the previous time, so a failure never leaves an earlier success recorded
        // as the last run.
        WidgetScheduler.getLastRunTimes()[type] = 0
        WidgetScheduler.scheduleAlarm(type)
    }
}

class TimeWidgetsCallback : OperationCallback(OperationType.timeWidgets) {
    override fun keep(data: String?) {
        // A null data string stores null in the scheduler instead of being parsed.
        WidgetScheduler.setTimeWidgetsInfo(data?.let { GsonUtils.fromJson(it, TimeWidgetsInfo::class.java) })
    }
}

class IconTimeWidgetsCallback : OperationCallback(OperationType.iconTimeWidgets) {
    override fun keep(data: String?) {
        WidgetScheduler.setIconTimeWidgetsInfo(data?.let { GsonUtils.fromJson(it, TimeWidgetsInfo::class.java) })
    }
}

class DailyRecommendationCallback : OperationCallback(OperationType.dailyRecommendation) {
    override fun keep(data: String?) {
        WidgetScheduler.setDailyRecommendationInfo(data?.let { GsonUtils.fromJson(it, BrandNewWallpapersInfo::class.java) })
    }
}
