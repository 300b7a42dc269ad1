/*
 * Shows a full-screen popup that previews a wallpaper video in its own looping ExoPlayer while the
 * caller's WallPaperVideoHelper playback is paused. The player is built lazily and stays paused
 * until lockView reports an unlock through its dismiss listener. After that, lifecycle start and
 * stop events resume and pause the preview. Dismissing resumes the helper, and destroy stops,
 * releases and detaches the player. The companion isShowing flag is set in onShow and cleared in
 * onDismiss, and tapping clSetCp dismisses and passes 1 to the dismiss callback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import kotlinx.android.synthetic.main.dialog_layout_preview_for_cp.view.*
import unnamed.ValueListener
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import unnamed.WallPaperVideoHelper

/**
 * 说明：同频壁纸预览的dialog
 */
class PreView4CouplingDialog : BaseFullScreenPopupView {
    //是否有锁
    var isLock = true
    lateinit var mContext: Context
    lateinit var wallPaperBean: WallPaperBean
    private var dismissCallback: ValueListener<Int>? = null
    /**
     * Playback owned by the caller: paused in onShow and onResumeEvent, resumed in onDismiss.
     */
    var mediaPlayerHelper: WallPaperVideoHelper

    /**
     * Built on first access, and reads mContext and wallPaperBean, so the constructor must assign
     * both before anything touches exoPlayer.
     */
    private val exoPlayer by lazy {
        //创建播放器实例
        val player: ExoPlayer =
            ExoPlayer.Builder(context)
                .build()

        // Loops the single media item forever.
        player.repeatMode = Player.REPEAT_MODE_ONE // Repeat the current media item
        //这个就是判断本地有没缓存。 有就直接取本地
        val videoPathStr = WallPaperModuleHelper.getWallpaperFilePath(mContext, wallPaperBean)
        val cacheFile = File(videoPathStr)
        // Source priority: an existing cached file wins even when videoUrl is set.
        // TextUtils.isEmpty treats null and "" alike, so a missing videoUrl falls through to
        // downloadUrl.
        val uri = if (cacheFile.exists()) {
            Uri.fromFile(cacheFile)
        } else if (!TextUtils.isEmpty(wallPaperBean.videoUrl)) {
            Uri.parse(wallPaperBean.videoUrl)
        } else {
            Uri.parse(wallPaperBean.downloadUrl)
        }
        player.setMediaItem(MediaItem.fromUri(uri))
        // Prepare the player.
        player.prepare()
        //创建好实例后先暂停
        player.pause()
        player
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    fun setDismissCallback(dismissCallback: ValueListener<Int>?): PreView4CouplingDialog {
        this.dismissCallback = dismissCallback
        return this
    }

    constructor(
        context: Context,
        wallPaperBean: WallPaperBean,
        mediaPlayerHelper: WallPaperVideoHelper
    ) : super(context) {
        this.mContext = context
        this.wallPaperBean = wallPaperBean
        this.mediaPlayerHelper = mediaPlayerHelper
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }

    override fun onCreate() {
        super.onCreate()
        // Binding is posted so it runs after the view is attached. Clearing player first detaches
        // any earlier player before the new one is set.
        playerView?.post {
            playerView?.run {
                player = null
                // ZOOM fills the view and crops the video instead of letterboxing it.
                this.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                useController = false//禁用播放控制UI
                player = exoPlayer//绑定播放器到视图
            }
        }

        lockView.setWallPaperBean(wallPaperBean)
        // Unlock listener: the Int value is ignored. Clearing isLock lets later onStartEvent calls
        // resume playback.
        lockView.setDismissListener(object : ValueListener<Int> {
            override fun call(t: Int) {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                isLock = false
                exoPlayer.play()
            }
        })

        // Close dismisses without notifying dismissCallback.
        imgClose.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cominghur2 = StringDecoder.decode("")
                )
            )
            dismiss()
        }

        clSetCp.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Dismisses first, then reports 1 to the callback; the close button never sends this
            // value.
            dismiss()
            dismissCallback?.call(1)
        }
    }

    override fun onShow() {
        super.onShow()
        // Keeps only the preview audible while the dialog is up.
        mediaPlayerHelper.pause()
        isShowing = true
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur2 = StringDecoder.decode("")
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop and release free the player, and nulling the view's player unbinds it afterwards.
        exoPlayer.stop()
        exoPlayer.release()
        playerView.player = null
    }

    override fun onDismiss() {
        super.onDismiss()
        // Hands playback back to the caller's helper.
        mediaPlayerHelper.play()
        isShowing = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        // Re-pauses the helper on every resume of the lifecycle owner.
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        // While still locked the preview stays paused on start.
        if (!isLock) {
            exoPlayer.play()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        // Pauses regardless of lock state.
        exoPlayer.pause()
    }

    companion object {
        /**
         * Shared by all instances: true between onShow and onDismiss of whichever dialog ran last.
         */
        var isShowing = false
    }

}
