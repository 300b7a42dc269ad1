/*
 * Renders a desktop-audio widget and plays its voice clip when the widget is tapped. render
 * inflates one of two layouts depending on whether the item's code is Creativity_DesktopAudio_42,
 * and styles it from the parsed config through DesktopAudioViewLogic. It then draws the layout
 * into a bitmap for RemoteViews and binds taps to a broadcast tagged with this widget's id.
 * onBroadcast handles that broadcast: it plays the configured local voice path and shows the
 * desktop effect. The playing flag blocks new taps until the player reports the ended state.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.BaseWidgetProvider
import unnamed.DesktopEffectManager
import unnamed.StringDecoder
import unnamed.WidgetIntentHelper
import unnamed.WidgetRecord
import unnamed.WallpaperItem
import unnamed.VideoPlayerHelper

class DesktopAudioAdapter(
    appWidgetId: Int,
    secondUnit: WallpaperItem
) : BaseWidgetProvider(appWidgetId, secondUnit, false) {

    // 防止播放期间重复触发
    private var playing = false

    private val viewLogic = DesktopAudioViewLogic()

    /**
     * Built on the first play, so render alone never creates a player, and later plays reuse the
     * same instance.
     */
    private val audioPlayer by lazy { VideoPlayerHelper() }

    override fun render(
        content: Context,
        widgetManager: AppWidgetManager,
        minuteData: WidgetRecord,
        secondUnit: WallpaperItem
    ) {
        val inflater = LayoutInflater.from(content)
        // Any code other than the 42 variant falls through to the 22 layout.
        val layout = if (this.secondUnit.code == WidgetType.Creativity_DesktopAudio_42.code) {
            inflater.inflate(R.layout.view_widget_desktop_audio_42_1, null)
        } else {
            inflater.inflate(R.layout.view_widget_desktop_audio_22_1, null)
        }

        // 1. 解析当前配置
        val currentConfig = this.secondUnit.parseConfig(DesktopAudioConfig::class.java)
            ?: DesktopAudioConfig.forWidgetCode(this.secondUnit.code)

        // 2. 加载默认配置
        val defaultConfig = DesktopAudioConfig.forWidgetCode(this.secondUnit.code)

        // 3. 委托给 Logic 类更新视图属性
        viewLogic.updateAvatar(layout, currentConfig)
        // Only the background update gets the default config next to the current one.
        viewLogic.updateBackground(layout, content, currentConfig, defaultConfig)
        viewLogic.updateTextColor(layout, content, currentConfig)
        viewLogic.updateIconAlpha(layout, content, currentConfig)

        // 4. 截图及交互绑定
        val remote = createRemoteViews(
            content,
            if (this.secondUnit.code == WidgetType.Creativity_DesktopAudio_42.code) {
                R.layout.layout_widget_custom_remote_temple_42
            } else {
                R.layout.layout_widget_custom_remote_temple_22
            }
        )

        // RemoteViews accepts only a limited set of views, so the styled layout is shown as a flat
        // image instead of being hosted directly.
        val bt = WidgetIntentHelper.captureWidgetBitmap(layout, this.secondUnit)
        remote.setImageViewBitmap(R.id.ivTemplet, bt)
        // Widget 7 gets request code 1007. Intent extras don't count toward PendingIntent
        // identity, so distinct request codes keep one widget's FLAG_UPDATE_CURRENT from
        // overwriting another's extra.
        val widgetId = minuteUnit + 1000

        val intent = Intent(content, AppWidget22Provider::class.java)
        // onBroadcast compares this extra to its own id to ignore taps meant for other widgets.
        intent.putExtra(StringDecoder.decode(""), minuteUnit)
        intent.action = ACTION_DESKTOP_AUDIO

        remote.setOnClickPendingIntent(
            R.id.touchView,
            PendingIntent.getBroadcast(
                content,
                widgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        widgetManager.updateAppWidget(minuteUnit, remote)
    }

    override fun onBroadcast(c: Context, intent: Intent) {
        if (intent.action == ACTION_DESKTOP_AUDIO) {
            if ((playing)) return
            // A missing extra reads as -1, which fails the match for any real widget id.
            if ((intent.getIntExtra(StringDecoder.decode(""), -1) != minuteUnit)) return
            // 重新解析播放指令所需配置
            val currentConfig = secondUnit.parseConfig(DesktopAudioConfig::class.java)
                ?: DesktopAudioConfig.forWidgetCode(secondUnit.code)
            val url = currentConfig.desktopAudio.voice.localVoicePath
            // With an empty path nothing plays, no effect is shown, and playing stays false.
            if (url.isNotEmpty()) {
                audioPlayer.playUrl(c, url, object : Player.Listener {
                    override fun onPlaybackStateChanged(state: Int) {
                        if ((state == Player.STATE_ENDED)) {
                            // Only the ended state clears the flag and lets the next tap through.
                            playing = false
                        }
                    }
                })
                DesktopEffectManager.showDesktopAudioWithPermission(c, currentConfig.desktopAudio)
                // Set after playUrl returns.
                playing = true
            }
        }
    }

    companion object {
        /**
         * Exposed as a static field, so Java code can read it without going through Companion.
         */
        @JvmField
        val ACTION_DESKTOP_AUDIO: String = StringDecoder.decode("")
    }
}
