package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic

import unnamed.BaseEditWidget
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperItem

class DesktopAudioEditProvider(h: WallpaperItem) : BaseEditWidget(h) {

    private val logic = DesktopAudioViewLogic()

    private val config by lazy {
        wallpaperItem.parseConfig(DesktopAudioConfig::class.java)
            ?: DesktopAudioConfig.create(
                wallpaperItem.code
            )
    }


    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(widgetView, widgetView.context, config)
    }

    override fun setAlpha3(i: Int) {
        config.alpha = i
        logic.updateIconAlpha(widgetView, widgetView.context, config)
    }

    override fun refreshView() {
        logic.updateAvatar(widgetView, config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.desktopAudio,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }


    override fun setupView(context: Context) {
        val defaultC = DesktopAudioConfig.create(
            wallpaperItem.code
        )
        logic.updateAvatar(widgetView, config)
        logic.updateBackground(widgetView, context, config, defaultC)
        logic.updateTextColor(widgetView, context, config)
        logic.updateIconAlpha(widgetView, context, config)
    }

    override fun getLayoutId(appWidgetProviderInfoProvider: String): Int {
        return if (appWidgetProviderInfoProvider == WidgetType.Creativity_DesktopAudio_42.code) {
            R.layout.view_widget_desktop_audio_42_1
        } else {
            R.layout.view_widget_desktop_audio_22_1
        }
    }

    override fun refreshData() {
        super.refreshData()

        val typeModel = config.desktopAudio
        val ifLib = typeModel.voice.localVoice
        val sound = if (ifLib) StringDecoder.decodeString(
            ""
        ) else typeModel.voice.voiceName ?: ""
        val role = when (typeModel.avatar.itemType) {
            -1 -> StringDecoder.decodeString(
                ""
            )

            0 -> StringDecoder.decodeString(
                ""
            )

            1 -> StringDecoder.decodeString(
                ""
            )

            else -> StringDecoder.decodeString("")
        }

        val words =
            typeModel.componentText + StringDecoder.decodeString("") + typeModel.messageText
        EventTracker.apply {
            trackEvent(
                StringDecoder.decodeString(""),
                buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    cominghur4 = sound,
                    cominghur5 = role,
                    cominghur7 = words,
                    cominghur8 = WidgetDetailAct.unlockState?.weakActRef?.get()?.getActCode() ?: "",
                    cominghur9 = wallpaperItem.code
                ))
        }
    }

    override fun setBackgroundColor3(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val defaultC = DesktopAudioConfig.create(
            wallpaperItem.code
        )
        logic.updateBackground(widgetView, widgetView.context, config, defaultC)
    }



}
