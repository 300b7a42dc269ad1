/*
 * Handles only broadcasts whose action is PIN_WIDGET_ACTION and that carry two int extras, an app
 * widget id and a widget id. It records the pairing with NewAppWidgetManager.addWidgetRecord,
 * shows a short toast, then posts a WidgetIdPair on the default EventBus, so subscribers run after
 * the record exists.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.greenrobot.eventbus.EventBus
import unnamed.Logger
import unnamed.StringDecoder
import unnamed.WidgetIdPair

class PinAppWidgetReceiver : BroadcastReceiver() {

    companion object {
        /**
         * JvmField exposes the action as a static field for Java callers.
         */
        @JvmField
        val PIN_WIDGET_ACTION = StringDecoder.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        if (intent == null) {
            return
        }
        if (intent.action != PIN_WIDGET_ACTION) {
            return
        }

        val appWidgetId = intent.getIntExtra(StringDecoder.decode("") , -1)
        val widgetId  = intent.getIntExtra(StringDecoder.decode("") , -1)
        // -1 is the default for a missing extra, so the broadcast is ignored unless both ids are
        // present.
        if (appWidgetId == -1 || widgetId == -1){
            return
        }

        Logger.d(StringDecoder.decode(""), StringDecoder.decode(""))
        Logger.d(
            StringDecoder.decode(""),
            StringDecoder.decode("") + appWidgetId + StringDecoder.decode("") + widgetId
        )

        //添加记录
        NewAppWidgetManager.addWidgetRecord(widgetId, appWidgetId)
        ToastUtils.showShort(StringDecoder.decode(""))

        //通知
        EventBus.getDefault().post(WidgetIdPair(appWidgetId, widgetId))
    }
}
