package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import unnamed.VideoPlayer
import unnamed.ZeroArgFunction

class VipProductViewVideoPlayer2(private val context: Context) : ZeroArgFunction<VideoPlayer> {

    override fun invoke(): VideoPlayer {
        val videoPlayer = VideoPlayer.AudioPlayerBuilder(context).build()
        videoPlayer.setRepeatMode(1)
        videoPlayer.setPlayerListener(VipProductViewVideoPlayer2Listener())
        videoPlayer.setVolume(0f)
        return videoPlayer
    }

}
