/*
 * Full-screen popup that plays the video at the CourseType's URL in a loop with on-screen
 * controls. The player is built when onCreate first reads it and is released on dismiss.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.widget.ImageView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

class CourseVideoDialog(var mContext: Context, var type: CourseType) : BaseFullScreenPopupView(mContext) {


    /**
     * Lazy creation means the player exists only from onCreate onward; if the popup is dismissed
     * before onCreate, onDismiss creates one just to release it.
     */
    private val videoPlayer: ExoPlayer by lazy {
        val player = ExoPlayer.Builder(mContext).build()
        player.apply {
            // REPEAT_MODE_ONE loops the single item, and playWhenReady starts playback as soon as
            // prepare finishes buffering.
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            setMediaItem(MediaItem.fromUri(type.url))
            volume = 1.0F
            prepare()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_video
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        val playerView: StyledPlayerView = findViewById<StyledPlayerView>(R.id.playerView).apply {
            useController = true
            // RESIZE_MODE_FIT keeps the video's aspect ratio inside the view.
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }

        playerView.player = videoPlayer

    }

    override fun onDismiss() {
        super.onDismiss()
        videoPlayer.pause()
        videoPlayer.release()
    }
}
