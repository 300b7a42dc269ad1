/*
 * Receives JPush callbacks. The registration id is logged and uploaded through PushHelper. Custom
 * messages, which JPush does not show, are logged and passed to PushMessageHandler after null
 * checks. The remaining callbacks only write log lines.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONException
import unnamed.PushHelper
import unnamed.PushMessageHandler
import unnamed.StringDecoder

class WallpaperJPushReceiver : JPushMessageReceiver() {
    override fun onRegister(context: Context?,registrationId: String?) {
        Tag.log( StringDecoder.decode("") + registrationId)
        // The !! throws if JPush passes a null registration id.
        PushHelper.uploadRegistrationInfo(registrationId!!)
    }

    @Throws(JSONException::class)
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // Either null argument ends the handling silently, so PushMessageHandler always receives
        // non-null values.
        if (context == null) {
            return
        }
        if (customMessage == null) {
            return
        }
        // 自定义消息不会展示在通知栏 完全要开发者写代码去处理
        Tag.info( StringDecoder.decode("")+customMessage)
        PushMessageHandler.handleMessage(context, customMessage)
    }

    /**
     * This and the following overrides only log and trigger no other handling.
     */
    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        Tag.log(StringDecoder.decode(""))
    }

    override fun onNotifyMessageArrived(context: Context?,message: NotificationMessage?) {
        Tag.log(StringDecoder.decode(""))
    }

    override fun onNotifyMessageOpened(context: Context?,
        message: NotificationMessage?
    ) {
        Tag.log(StringDecoder.decode(""))
    }

    override fun onCommandResult(context: Context?,cmdMessage: CmdMessage?) {
        Tag.log( StringDecoder.decode("") + cmdMessage?.cmd)
    }

}
