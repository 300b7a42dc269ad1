/*
 * Wraps a list of audio beans, which defaults to empty but may be null.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class DesktopAudioListDto constructor(
    val voiceList: List<DesktopAudioBean>? = emptyList()
) {

}
