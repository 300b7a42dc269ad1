/*
 * Receives a broadcast, reads an integer operation-type id from the intent and, when it matches
 * one of four OperationType ids, logs through Tag and calls the matching WidgetScheduler request
 * method.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringDecoder
import unnamed.WidgetScheduler

/**
 * 接收从 Notification 发送过来的广播，按运营类型分发处理
 */
class NotificationWidgetsBroadcast : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra yields -1, which runs no branch unless some OperationType id equals -1;
        // any other id that matches none of the four branches is ignored, since the when has no
        // else.
        val opTypeId = intent.getIntExtra(StringDecoder.decode(""), -1)
        when (opTypeId) {
            OperationType.brandNewWallpapers.id -> {
                Tag.log(StringDecoder.decode(""))
                WidgetScheduler.requestBrandNewWallpapers()
            }
            OperationType.dailyRecommendation.id -> {
                Tag.log(StringDecoder.decode(""))
                WidgetScheduler.requestDailyRecommendation()
            }
            OperationType.timeWidgets.id -> {
                Tag.log(StringDecoder.decode(""))
                WidgetScheduler.requestTimeWidgets()
            }
            OperationType.iconTimeWidgets.id -> {
                Tag.log(StringDecoder.decode(""))
                WidgetScheduler.requestIconTimeWidgets()
            }
        }
    }

}
