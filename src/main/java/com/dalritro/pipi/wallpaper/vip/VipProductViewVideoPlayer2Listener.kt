/*
 * Player listener that only logs a playback error through Tag.d; it neither retries nor stops
 * playback.
 */
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/** VIP 页背景视频的播放监听：播放出错时记日志 */
class VipProductViewVideoPlayer2Listener : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        Tag.d(error.toString())
    }
}
