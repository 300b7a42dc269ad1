/*
 * Provides the edit-screen behaviour for a desktop audio widget on top of BaseEditWidget. Its
 * config is parsed lazily from the wallpaper item, or built from defaults for the item's code.
 * That one config object is shared by every method. Each update method first changes one field of
 * the config, then asks DesktopAudioViewLogic to redraw only that part of rootView. bindWidget
 * applies all four parts at once, getConfigJson serializes the edited state, and refreshData
 * reports the chosen voice, avatar type and texts to EventTracker.
 */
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

    /**
     * Evaluated once, on first access. If parseConfig returns null, the defaults for
     * wallpaperItem.code are used instead. Every setter mutates this same instance, so
     * getConfigJson always serializes the latest edits.
     */
    private val config by lazy {
        wallpaperItem.parseConfig(DesktopAudioConfig::class.java)
            ?: DesktopAudioConfig.forWidgetCode(
                wallpaperItem.code
            )
    }


    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        // The context comes from rootView, so this needs the layout to be inflated already.
        logic.updateTextColor(rootView, rootView.context, config)
    }

    override fun updateAlpha(i: Int) {
        config.alpha = i
        logic.updateIconAlpha(rootView, rootView.context, config)
    }

    override fun refreshView() {
        logic.updateAvatar(rootView, config)
    }

    /**
     * desktopAudio is already an EditConfig; the other three fields are wrapped here, and the list
     * order follows this listing.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.desktopAudio,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }


    /**
     * A fresh default config is built on each call so that updateBackground receives the defaults
     * alongside the edited config.
     */
    override fun bindWidget(context: Context) {
        val defaultC = DesktopAudioConfig.forWidgetCode(
            wallpaperItem.code
        )
        logic.updateAvatar(rootView, config)
        logic.updateBackground(rootView, context, config, defaultC)
        logic.updateTextColor(rootView, context, config)
        logic.updateIconAlpha(rootView, context, config)
    }

    override fun getLayoutId(appWidgetProviderInfoProvider: String): Int {
        // Only the exact Creativity_DesktopAudio_42 code gets the 42 layout; any other code,
        // unknown ones included, falls back to the 22 layout.
        return if (appWidgetProviderInfoProvider == WidgetType.Creativity_DesktopAudio_42.code) {
            R.layout.view_widget_desktop_audio_42_1
        } else {
            R.layout.view_widget_desktop_audio_22_1
        }
    }

    override fun refreshData() {
        super.refreshData()

        val typeModel = config.desktopAudio
        // When localVoice is true, a decoded constant is reported instead of the voice name; a
        // null voiceName becomes an empty string.
        val ifLib = typeModel.voice.localVoice
        val sound = if (ifLib) StringDecoder.decodeString(
            ""
        ) else typeModel.voice.voiceName ?: ""
        // itemType values -1, 0 and 1 each map to their own label, and any other value takes the
        // else label.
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

        // componentText and messageText are joined with a decoded separator into one tracked
        // value.
        val words =
            typeModel.componentText + StringDecoder.decodeString("") + typeModel.messageText
        // With no current detail state, cominghur8 is sent as an empty string.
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
                    cominghur8 = WidgetDetailAct.getCurrentState()?.currentWidgetCode ?: "",
                    cominghur9 = wallpaperItem.code
                ))
        }
    }

    /**
     * The defaults are rebuilt here as in bindWidget, because updateBackground takes them
     * alongside the edited config.
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val defaultC = DesktopAudioConfig.forWidgetCode(
            wallpaperItem.code
        )
        logic.updateBackground(rootView, rootView.context, config, defaultC)
    }



}
