package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.WindowManager
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.DecorateManager
import java.io.File

/**
 * Shows the decorate wallpaper (a muted looping video) as a see-through, untouchable overlay
 * over the app in front; [DecorateManager] shows and hides it as the foreground app changes.
 */
class DecorateService : Service() {

    inner class DecorateBinder : Binder() {

        private val winManager by lazy { getSystemService(WINDOW_SERVICE) as WindowManager }

        private var player: ExoPlayer? = null

        private var decorateView: StyledPlayerView? = null

        fun isShowing(): Boolean = decorateView != null

        fun show() {
            if (isShowing()) return
            val bean = DecorateManager.getCachedWallpaper() ?: return
            val file = File(WallPaperModuleHelper.getWallpaperFilePath(this@DecorateService, bean))
            val exoPlayer = ExoPlayer.Builder(this@DecorateService).build().apply {
                repeatMode = Player.REPEAT_MODE_ONE
                volume = 0f
                if (file.exists()) setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
                playWhenReady = true
                prepare()
            }
            val view = StyledPlayerView(this@DecorateService).apply {
                useController = false
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                this.player = exoPlayer
            }
            val params = WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                format = PixelFormat.TRANSLUCENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                alpha = DecorateManager.getOpacity()
            }
            try {
                winManager.addView(view, params)
                player = exoPlayer
                decorateView = view
            } catch (e: Exception) {
                exoPlayer.release()
            }
        }

        fun hide() {
            decorateView?.let {
                it.player = null
                winManager.removeView(it)
            }
            decorateView = null
            player?.release()
            player = null
        }
    }

    private var binder: DecorateBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = DecorateBinder()
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.hide()
    }
}
