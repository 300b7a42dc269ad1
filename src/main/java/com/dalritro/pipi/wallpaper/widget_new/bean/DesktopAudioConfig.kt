/*
 * Holds the editable look of the desktop audio widget: an audio setting built from an empty audio
 * bean and an avatar of type 1, plus background, text color and alpha. forWidgetCode builds a
 * config whose only change from these defaults is the background chosen by widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Keep
class DesktopAudioConfig constructor(
    val desktopAudio: EditConfig.DesktopAudioSetting =
        EditConfig.DesktopAudioSetting(
            DesktopAudioBean(),
            avatar = DesktopAudioAvatarBean(
                "", "", 1
            ),
            componentText = "",
            messageText = ""
        ),

    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(
        R.mipmap.bg_widget_desktop_audio_22_1
    ),
    var textColor: ColorBean = ColorBean.fromColor(
        -0x1
    ),

    var alpha: Int = 100,
) {

    companion object {
        /**
         * Only the Creativity_DesktopAudio_42 code gets the 42 background; any other code,
         * including an unknown one, falls back to the same 22 background as the constructor
         * default.
         */
        fun forWidgetCode(widgetCode: String): DesktopAudioConfig {
            val backgroundColor = if (widgetCode == WidgetType.Creativity_DesktopAudio_42.code) {
                BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_desktop_audio_42_1)
            } else {
                BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_desktop_audio_22_1)
            }
            return DesktopAudioConfig(backgroundColor = backgroundColor)
        }
    }

}
