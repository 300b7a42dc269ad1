/*
 * Singleton that caches four kinds of widget and wallpaper info and keeps, for each operation
 * type, the time of the last fetch. refreshAll asks shouldSchedule for each type and starts a
 * server request for every type that is not cached or whose last fetch failed. The brand-new
 * wallpaper request records its run time, re-arms its alarm and caches the parsed result; the
 * other requests hand their responses to callback objects. Alarms deliver a broadcast to
 * NotificationWidgetsBroadcast, with the type id as an extra. All state sits in plain fields and a
 * map, so it is shared by every caller.
 */
package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.WallpapersInfoImp
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

object WidgetScheduler {

    /**
     * Holds epoch milliseconds after a successful fetch and 0 after a failed one. A type that has
     * never run has no entry at all.
     */
    private val lastRunTimes = mutableMapOf<OperationType, Long>()
    private var brandNewWallpapersInfo: BrandNewWallpapersInfo? = null
    private var timeWidgetsInfo: TimeWidgetsInfo? = null
    private var dailyRecommendationInfo: BrandNewWallpapersInfo? = null
    private var iconTimeWidgetsInfo: TimeWidgetsInfo? = null

    fun getBrandNewWallpapersInfo(): BrandNewWallpapersInfo? {
        return brandNewWallpapersInfo
    }

    fun setIconTimeWidgetsInfo(info: TimeWidgetsInfo?) {
        iconTimeWidgetsInfo = info
    }

    fun setBrandNewWallpapersInfo(info: BrandNewWallpapersInfo?) {
        brandNewWallpapersInfo = info
    }

    /**
     * Each type uses its own requestCode, so each type gets its own PendingIntent and alarm.
     * FLAG_UPDATE_CURRENT keeps that intent but refreshes its extras.
     */
    private fun buildPendingIntent(type: OperationType): PendingIntent {
        val intent = Intent().apply {
            action = AppConfig.application.packageName + StringDecoder.decodeString("")
            putExtra(StringDecoder.decodeString(""), type.id)
            setClass(AppConfig.application, NotificationWidgetsBroadcast::class.java)
        }
        return PendingIntent.getBroadcast(AppConfig.application, type.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    // Fetch again when nothing is cached yet or the last request failed.
    private fun shouldSchedule(type: OperationType): Boolean {
        // Nothing is fetched on the first run, whatever the cache holds.
        if (SplashManager.isFirstRun()) return false

        // A missing entry gives null, and null == 0L is false, so a never-run type depends only on
        // its cached info.
        val lastRunTime = lastRunTimes[type]
        return when (type) {
            OperationType.brandNewWallpapers -> brandNewWallpapersInfo == null || lastRunTime == 0L
            OperationType.timeWidgets -> timeWidgetsInfo == null || lastRunTime == 0L
            OperationType.dailyRecommendation -> dailyRecommendationInfo == null || lastRunTime == 0L
            OperationType.iconTimeWidgets -> iconTimeWidgetsInfo == null || lastRunTime == 0L
            else -> true
        }
    }

    fun getLastRunTimes(): MutableMap<OperationType, Long> {
        return lastRunTimes
    }

    val currentInfo: TimeWidgetsInfo?
        get() = timeWidgetsInfo

    fun setTimeWidgetsInfo(info: TimeWidgetsInfo?) {
        timeWidgetsInfo = info
    }

    fun getDailyRecommendationInfo(): BrandNewWallpapersInfo? {
        return dailyRecommendationInfo
    }

    fun setDailyRecommendationInfo(info: BrandNewWallpapersInfo?) {
        dailyRecommendationInfo = info
    }

    fun requestBrandNewWallpapers() {
        // Only the brand-new wallpaper request goes through postPayloadBrandNew; it sends 0 in
        // this field.
        val payload = JSONObject().apply { put(StringDecoder.decodeString(""), 0) }
        RequestApi().postPayloadBrandNew(payload, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                // Writing 0 makes shouldSchedule return true on the next refreshAll. The alarm is
                // re-armed even after a failure.
                lastRunTimes[OperationType.brandNewWallpapers] = 0
                scheduleAlarm(OperationType.brandNewWallpapers)
                Tag.logEvent(StringDecoder.decodeString(""))
            }

            override fun onSuccess(json: JSONObject?) {
                // The time is recorded and the alarm re-armed before the body is parsed, so an
                // unreadable body still keeps the schedule.
                lastRunTimes[OperationType.brandNewWallpapers] = System.currentTimeMillis()
                scheduleAlarm(OperationType.brandNewWallpapers)

                // A null json gives null here and wipes the earlier cached info, so the next check
                // will fetch again.
                brandNewWallpapersInfo = json?.optString(StringDecoder.decodeString(""))
                    ?.let { GsonUtils.fromJson(it, BrandNewWallpapersInfo::class.java) }

                brandNewWallpapersInfo?.let {
                    // Copies wps into a new list; a missing bgUrl or bgColor is passed on as an
                    // empty string.
                    val wallpaperList = arrayListOf<WallpapersInfoImp>().apply { addAll(it.wps) }
                    Tag.logEvent(StringDecoder.decodeString(""))
                    TaskRestarter.startController(wallpaperList, it.bgUrl ?: "", it.bgColor ?: "")
                }
            }
        })
    }

    fun requestIconTimeWidgets() {
        // Uses the same API call as requestTimeWidgets; only the payload value (2 here, 1 there)
        // and the callback differ.
        val payload = JSONObject().apply { put(StringDecoder.decodeString(""), 2) }
        RequestApi().requestTimeWidgets(payload, IconTimeWidgetsCallback())
    }

    fun refreshAll() {
        // Each check is independent, so one, several or all four requests may start in a single
        // call.
        if (shouldSchedule(OperationType.brandNewWallpapers)) requestBrandNewWallpapers()
        if (shouldSchedule(OperationType.timeWidgets)) requestTimeWidgets()
        if (shouldSchedule(OperationType.iconTimeWidgets)) requestIconTimeWidgets()
        if (shouldSchedule(OperationType.dailyRecommendation)) requestDailyRecommendation()
    }

    fun scheduleAlarm(type: OperationType) {
        // The trigger time is wall-clock ms plus the type's interval; an interval of 3,600,000
        // fires one hour from now.
        val triggerTime = System.currentTimeMillis() + type.interval
        val alarmManager = AppConfig.application.getSystemService(StringDecoder.decodeString("")) as AlarmManager
        val pendingIntent = buildPendingIntent(type)
        // Cancels any pending alarm for this type first, so each type has at most one alarm
        // waiting.
        alarmManager.cancel(pendingIntent)
        when {
            // On API 23+ the alarm fires even in Doze idle. API 19 to 22 use setExact, and older
            // releases fall back to set.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            }
            else -> {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            }
        }
    }

    fun requestTimeWidgets() {
        val payload = JSONObject().apply { put(StringDecoder.decodeString(""), 1) }
        RequestApi().requestTimeWidgets(payload, TimeWidgetsCallback())
    }

    fun requestDailyRecommendation() {
        // Unlike the other requests, this one sends no payload.
        RequestApi().postEmptyDailyRecommendation(DailyRecommendationCallback())
    }
}
