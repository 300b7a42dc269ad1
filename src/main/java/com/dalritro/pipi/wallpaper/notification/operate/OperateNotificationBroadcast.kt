/*
 * Receives broadcasts from the wallpaper's operating notification and sends each one to a handler
 * by matching an integer extra against the PendingIntentEnum ids. The sound, switch-preview and
 * layout-background handlers record an analytics event through logEvent before acting, while the
 * time-switch handler only writes a log line. The real work is handed to TaskRestarter,
 * WallPaperModuleHelper and VideoWallpaperService, and the receiver itself keeps no state between
 * broadcasts.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.TaskRestarter

class OperateNotificationBroadcast : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The extra defaults to -1, so an intent without it, or one whose id matches no enum
        // entry, falls through the when and does nothing.
        when (intent.getIntExtra(StringDecoder.decodeString(""), -1)){
            PendingIntentEnum.Sound.id -> {
                handleSound(context, intent)
            }
            PendingIntentEnum.SwitchPreview.id -> {
                handleSwitchPreview()
            }
            PendingIntentEnum.TimeSwitchPreview.id -> {
                handleTimeSwitchPreview()
            }
            PendingIntentEnum.LayoutBackground.id -> {
                handleLayoutBackground()
            }
        }
    }

    private fun handleSound(context:Context,intent: Intent) {
        Tag.log(StringDecoder.decodeString(""))
        logEvent(StringDecoder.decodeString("")
        )
        // The flag defaults to false, so an intent missing it takes the sound-off branch. The two
        // branches set the guide and lock flags to opposite values, then start or stop audio.
        if (intent.getBooleanExtra(StringDecoder.decodeString(""), false)) {
            //开启声音
            WallPaperModuleHelper.setShowGuide(false)
            TaskRestarter.setLockEnabled(false)
            //开启音频播放
            VideoWallpaperService.startSound(context)
        } else {
            //关闭声音
            WallPaperModuleHelper.setShowGuide(true)
            TaskRestarter.setLockEnabled(true)

            //关闭音频播放
            VideoWallpaperService.stopSound(context)
        }
    }

    private fun handleSwitchPreview() {
        Tag.log(StringDecoder.decodeString(""))

        logEvent(StringDecoder.decodeString(""))

        val timeCheckRefreshNotify = TaskRestarter
        timeCheckRefreshNotify.throttledRefresh()
    }


    private fun handleTimeSwitchPreview() {
        Tag.log(StringDecoder.decodeString(""))
        val timeCheckRefreshNotify = TaskRestarter
        // This path records no analytics event, unlike the other three handlers.
        timeCheckRefreshNotify.refreshController()
    }



    private fun handleLayoutBackground() {
        Tag.log(StringDecoder.decodeString(""))
        logEvent(StringDecoder.decodeString(""))
        val timeCheckRefreshNotify = TaskRestarter
        timeCheckRefreshNotify.restartApp()
    }





    /**
     * The given label becomes the last field of the event JSON, so callers change only that field
     * while the event name and other fields stay fixed.
     */
    private fun logEvent(string: String) {
        val instance = EventTracker
        instance.trackEvent(
            StringDecoder.decodeString(""),
            instance.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur3 = StringDecoder.decodeString(""),
                cominghur8 = string
            )
        )
    }
}
