/*
 * Builds a WeChat text message holding the app's own label and sends it through the WeChat open
 * SDK, using the app id from BuildConfig.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import unnamed.BuildConfig

/**
 * 把应用分享到微信：[share] 的 scene 0 为好友会话，1 为朋友圈
 */
object ShareManager {

    fun share(context: Context, scene: Int) {
        val text = context.applicationInfo.loadLabel(context.packageManager).toString()
        val message = WXMediaMessage(WXTextObject(text))
        message.description = text
        val req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = System.currentTimeMillis().toString()
        req.message = message
        // Any scene other than 1, not only 0, shares to a chat session.
        req.scene = if (scene == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        WXAPIFactory.createWXAPI(context, BuildConfig.wxAppId).sendReq(req)
    }
}
