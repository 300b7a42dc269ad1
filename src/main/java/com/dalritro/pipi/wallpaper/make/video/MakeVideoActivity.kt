/*
 * Configures the shared make-wallpaper screen for videos. It has type code 0 and a 50 MiB limit.
 * It previews the chosen video in a looping ExoPlayer and copies the file into the app's external
 * files area under a name from getOutputFileName. It then applies that file through
 * WallPaperModuleHelper with request code 500. onActivityResult checks the same code and shows a
 * success dialog that cannot be dismissed when VideoWallpaperService reports the live wallpaper
 * active. The player follows the activity lifecycle: it plays on start, pauses on stop and is
 * released on destroy. Subclasses may supply another player view or stop the player being attached
 * to it.
 */
package com.dalritro.pipi.wallpaper.make.video

import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.lxj.xpopup.XPopup
import android.content.Intent
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.setUserMakeWallpaper
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import java.io.File
import java.io.IOException
import unnamed.StringDecoder
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer
import unnamed.PrefsHolder

/**
 * 制作视频壁纸页面
 */
open class MakeVideoActivity : MakeBaseActivity() {
    /**
     * The player is created on first access, whether that comes from initPlayer, onStart or
     * onDestroy.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build()
    }
    /**
     * When false, reaching the ready state does not set up or attach the player view, but playback
     * still starts.
     */
    private var playerViewEnabled = true

    override fun getLayoutId(): Int {
        return R.layout.activity_make_video
    }

    override fun getSaveDir(): String {
        return StringDecoder.decode("")
    }

    open fun getPlayerView(): StyledPlayerView {
        return findViewById(R.id.makeVideoPlayer)
    }

    /**
     * copyVideoToStorage and loadContent both call this, so they resolve to the same name while
     * parameters is unchanged.
     */
    fun getOutputFileName(): String {
        val mimeTypeMap = MimeTypeMap.getSingleton()
        // This maps the MIME type to a file extension, for example "video/mp4" to "mp4".
        val extension = mimeTypeMap.getExtensionFromMimeType(parameters?.mimeType)
        // The name is the id, then three decoded pieces, then the extension.
        val stringBuffer = StringBuffer(parameters?.id)
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode("")).append(extension)
        return stringBuffer.toString()
    }

    override fun getEventPage(): String {
        return StringDecoder.decode("")
    }

    override fun getFilePrefix(): String {
        return StringDecoder.decode("")
    }

    override fun getWallpaperType(): Int {
        return 0
    }

    override fun getCategory(): String {
        return StringDecoder.decode("")
    }

    override fun getSizeLimit(): Long {
        // 52428800 bytes is 50 × 1024 × 1024, which is 50 MiB.
        return 52428800L
    }

    override fun getPageName(): String {
        return StringDecoder.decode("")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code 500 matches the one loadContent passes to setUserMakeWallpaper.
        if (requestCode == 500) {
            if (VideoWallpaperService.isLiveWallpaperActive(this)) {
                Log.e(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
                    MakeWallpaperSetUpDialog(
                        this,
                        SetUpDialogType.success,
                        null,
                        getEventPage()
                    )
                ).show()
            }
        }
    }

    @Throws(IOException::class)
    override fun copyVideoToStorage() {
        val videoFilePath = StringBuilder()
            .append(getExternalFilesDir(StringDecoder.decode(""))?.absolutePath)
            .append(File.separator)
            .append(getOutputFileName())
            .toString()
        // The base class's copy step runs only when this copy reports success. Otherwise
        // showCopyError is shown and the base step is skipped.
        val result = PrefsHolder.copyFile(parameters?.path, videoFilePath)
        if (result) {
            Tag.log(
                StringDecoder.decode("") + videoFilePath
            )
            super.copyVideoToStorage()
        } else {
            showCopyError()
        }
    }

    override fun loadContent() {
        // If the live wallpaper is already active, the success dialog is shown first.
        // setUserMakeWallpaper is still called either way.
        if (VideoWallpaperService.isLiveWallpaperActive(this)) {
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
                MakeWallpaperSetUpDialog(
                    this,
                    SetUpDialogType.success,
                    null,
                    getEventPage()
                )
            ).show()
        }
        WallPaperModuleHelper.setUserMakeWallpaper(
            this,
            getOutputFileName(),
            500
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // After release the player must not be used again, so this runs last in the lifecycle.
        exoPlayer.stop()
        exoPlayer.release()
    }

    override fun initPlayer() {
        // Repeat mode ONE loops the single media item without end.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE)
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when (state) {
                    // Each time the state becomes ready, for example after rebuffering, the view
                    // is set up again and play is called.
                    Player.STATE_READY -> {
                        if (isPlayerViewEnabled()) {
                            getPlayerView().useController = false
                            getPlayerView().resizeMode =
                                AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                            getPlayerView().player = exoPlayer
                        }
                        exoPlayer.play()
                    }
                    else -> {}
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Toast.makeText(
                    applicationContext,
                    StringDecoder.decode(""),
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        // The !! requires parameters and its path to be non-null. Otherwise it throws before any
        // media is set.
        val videoItem = MediaItem.fromUri(parameters?.path!!)
        exoPlayer.setMediaItem(videoItem)
        exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
        // prepare starts loading, and the listener above calls play once the state reaches ready.
        exoPlayer.prepare()
    }

    override fun onStart() {
        super.onStart()
        // play() only sets the player to play when ready, so it is harmless before prepare has
        // finished.
        exoPlayer.play()
    }

    override fun onStop() {
        super.onStop()
        exoPlayer.pause()
    }

    open fun isPlayerViewEnabled(): Boolean {
        return playerViewEnabled
    }

    /**
     * This only affects attachment if it is set before the player next reaches the ready state.
     */
    open fun setPlayerViewEnabled(b: Boolean) {
        playerViewEnabled = b
    }
}
