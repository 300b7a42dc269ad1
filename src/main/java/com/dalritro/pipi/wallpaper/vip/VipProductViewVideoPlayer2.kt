/*
 * Each call builds a new muted, repeating ExoPlayer with a VipProductViewVideoPlayer2Listener
 * attached. Callers own every player it returns.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import unnamed.ZeroArgFunction

class VipProductViewVideoPlayer2(private val context: Context) : ZeroArgFunction<ExoPlayer> {

    override fun invoke(): ExoPlayer {
        val videoPlayer = ExoPlayer.Builder(context).build()
        videoPlayer.setRepeatMode(1)
        videoPlayer.addListener(VipProductViewVideoPlayer2Listener())
        videoPlayer.setVolume(0f)
        return videoPlayer
    }

}
