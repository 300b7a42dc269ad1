/*
 * Reports one analytics event for a launch intent based on where it came from. Sources are checked
 * in a fixed order: push notification, widget page, widget manager, then the app-icon extra flag.
 * Only the first matching source is tracked. A null intent, or one matching none of the checks,
 * produces no event. Every event name and field passed here comes from StringDecoder.
 */
package unnamed

import android.content.Intent
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager

/**
 * 通知意图路由器
 * 功能：根据启动意图的来源上报对应的打点事件
 */
object NotificationIntentRouter {

    /**
     * 分发入口意图
     * @param intent 启动意图
     */
    fun routeIntent(intent: Intent?) {
        // The null check runs before any source check, so nothing is tracked for a null intent.
        intent ?: return  // Intent为空则直接返回

        // Branch order matters: an intent that satisfies several checks is reported only under the
        // earliest one, so reordering these branches changes which event is sent.
        if (PushNotificationCustomManager.isPushIntent(intent)) {
            // 1. 处理推送通知
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
        } else if (WidgetPageRouter.isOpenedFromWidget(intent)) {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
        } else if (WidgetManager.isFromWidget(intent)) {
            // This branch and the last one call buildEventJson with five arguments and a null
            // third one, unlike the four-argument calls in the first two branches.
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    null,
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
        } else if (AppIconWidgetUpdater.hasExtraFlag(intent)) {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    null,
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
        }
    }
}
