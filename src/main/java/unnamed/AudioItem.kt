/*
 * Wraps a DesktopAudioBean with mutable UI state: a playing flag, a loading flag and an integer
 * progress that starts at 0.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** 热门音频列表的一项：音频及其播放、下载状态 */
class AudioItem(val bean: DesktopAudioBean) {
    var isPlaying = false
    var isLoading = false
    var progress = 0
}
