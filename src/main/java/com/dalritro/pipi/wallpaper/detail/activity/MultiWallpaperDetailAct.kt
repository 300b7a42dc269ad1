/*
 * Shows one wallpaper, read from the launching intent, as a looping, controller-less ExoPlayer
 * video, and lets the user go back or add it. The wallpaper and postType come from
 * parseIntentExtras, and initPlayerView, onStart and both click handlers read them. Adding posts a
 * WallpaperAddEvent on EventBus for other screens to handle, shows a progress bar, and closes the
 * screen one second later. The player is built lazily on first use and released in onDestroy.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_multi_wallpaper_detail.*
import org.greenrobot.eventbus.EventBus
import unnamed.AppStateManager
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import unnamed.WallpaperAddEvent

class MultiWallpaperDetailAct : BaseActivity() {

    /**
     * Stays null if the extra is missing or fails to parse; every reader checks for null before
     * use.
     */
    var wallPaper: WallPaperBean? = null
    /**
     * Starts as the COL code; it is overwritten from the intent, where the fallback is 1.
     */
    var postType = MulticlassWallpaperListAct.PostType.COL.code

    val exoPlayer by lazy {
        ExoPlayer.Builder(this).build().apply {
            // 1 is ExoPlayer's repeat-one mode, so the single wallpaper clip loops without end.
            repeatMode = 1
            setVolume(1f)
        }
    }

    companion object {

        var title = StringDecoder.decodeString("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_multi_wallpaper_detail
    }

    /**
     * Calling exoPlayer here builds the lazy player if it was never used, then releases it at
     * once.
     */
    override fun onDestroy() {
        super.onDestroy()
        exoPlayer.release()
    }

    /**
     * Each onStart sends the event, so coming back to the screen sends it again; with no wallpaper
     * the id field is sent as an empty text.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur3 = StringDecoder.decodeString(""),
                cominghur4 = (wallPaper?.id ?: "").toString(),
                cominghur5 = MulticlassWallpaperListAct.getPostTypeValue(postType)
            )
        )
    }

    override fun initPlayerView() {
        super.initPlayerView()
        // Without a parsed wallpaper the player view is neither configured nor attached.
        wallPaper?.let {
            playerView?.apply {
                useController = false
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                player = exoPlayer
            }
            playVideo(it)
        }
    }

    private fun playVideo(wallPaper: WallPaperBean) {
        // A wallpaper without a video URL leaves the player attached but idle.
        wallPaper.videoUrl?.let {
            val mediaItem = MediaItem.fromUri(it)
            exoPlayer.run {
                setMediaItem(mediaItem)
                prepare()
                play()
            }
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()

        imgBack.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString(""),
                    cominghur1 = StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString(""),
                    cominghur3 = StringDecoder.decodeString("")
                )
            )
            finish()
        }

        // The tap is tracked before the null and capacity checks, so it is recorded even when
        // nothing gets added.
        tvAdd.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString(""),
                    cominghur1 = StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString(""),
                    cominghur3 = StringDecoder.decodeString(""),
                    cominghur4 = (wallPaper?.id ?: "").toString(),
                    cominghur5 = MulticlassWallpaperListAct.getPostTypeValue(postType)
                )
            )
            wallPaper?.also {
                // Asks whether one more wallpaper fits; if not, the tap ends here with no event
                // and no progress bar.
                if (!MulticlassWallpaperAct.canAddWallpaper(1)) {
                    return@setOnClickListener
                }
                EventBus.getDefault().post(WallpaperAddEvent(arrayListOf(it)))
                AppStateManager.showProgressBar(
                    StringDecoder.decodeString(""),
                    activity = this
                )
                // After 1000 ms on the main thread the bar is hidden, a toast is shown and the
                // screen closes.
                Handler(Looper.getMainLooper()).postDelayed({
                    AppStateManager.hideProgressBar(this)
                    ToastUtils.showShort(StringDecoder.decodeString(""))
                    finish()
                }, 1000L)
            }
        }
    }

    override fun parseIntentExtras() {
        super.parseIntentExtras()
        // Any parse failure is only printed, so the screen opens with the defaults kept.
        try {
            wallPaper = GsonUtils.fromJson(
                intent.getStringExtra(Companion.title),
                WallPaperBean::class.java
            )
            postType = intent.getIntExtra(MulticlassWallpaperListAct.getPostTypeKey(), 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
