/*
 * Parses a custom push message's JSON extras and, for type 1 or 2, records a tracking event and
 * then shows either a custom notification or a custom widget page, passing the raw extras on. It
 * also refreshes running MainActivity instances and checks an intent for either of two
 * notification flags.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import cn.jpush.android.api.CustomMessage

import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager

import org.json.JSONObject
import unnamed.StringDecoder.decodeString

object PushMessageHandler {

    var lastPayload: String = decodeString("")

    fun handleMessage(context: Context, message: CustomMessage) {
        // A null extra counts as empty, so such messages stop before any JSON parsing.
        val extras = message.extra ?: ""
        if (TextUtils.isEmpty(extras)) return
        Tag.debug(decodeString("") + message)
        // Malformed extras make JSONObject throw JSONException, which is not caught here.
        val json = JSONObject(extras)
        // A missing type becomes 0, which matches no branch below.
        val type = json.optInt(decodeString(""), 0)
        val adsId = json.optString(decodeString(""))
        Tag.info(decodeString("") + adsId)
        if (TextUtils.isEmpty(adsId)) return

        // Types other than 1 and 2 are ignored.
        when (type) {
            1 -> {
                EventTracker.trackEvent(decodeString(""),
                    EventTracker.buildEventJson(decodeString(""), decodeString(""),
                        decodeString(""), decodeString("")))
                PushNotificationCustomManager.showCustomNotification(context, extras)
            }
            2 -> {
                EventTracker.trackEvent(decodeString(""),
                    EventTracker.buildEventJson(decodeString(""), decodeString(""),
                        decodeString(""), decodeString("")))
                WidgetPageRouter.showCustomWidget(context, extras)
            }
        }
    }

    fun refreshActivities() {
        // Refreshes every MainActivity in the activity list, not only the top one.
        ActivityUtils.getActivityList().forEach {
            if (it is MainActivity) {
                it.refresh()
            }
        }
    }

    /**
     * Both extras default to false when absent.
     */
    fun isFromNotification(intent: Intent): Boolean =
        intent.getBooleanExtra(decodeString(""), false) ||
                intent.getBooleanExtra(decodeString(""), false)
}
