/*
 * Plays locally stored video files as an Android live wallpaper through ExoPlayer, showing either
 * one saved wallpaper or a rotating set. The system creates a PlayerEngine, whose onCreate builds
 * the player and gesture detector. Its surface and visibility callbacks then attach the surface,
 * load the wallpaper and play or pause, with every player call posted to the player's application
 * looper. App code reaches the running engine by starting this service with an action extra, which
 * onStartCommand routes to refresh, mute or unmute. The companion's currentMode, shared by every
 * engine, decides whether a refresh loads the last single wallpaper or steps through the saved
 * set, which a timer or a double tap then advances.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import com.google.android.exoplayer2.MediaItem as PlayerMediaItem
import unnamed.StringDecoder
import unnamed.SwitchState
import com.google.android.exoplayer2.ExoPlayer

class VideoWallpaperService : WallpaperService() {

    /**
     * The wallpaper most recently handed to the player, set inside loadWallpaper on the player
     * thread. The error listener reads it to attach its id to the tracked event and sends nothing
     * while it is still null.
     */
    private var currentWallpaper: WallPaperBean? = null

    /**
     * Holds only the engine returned by the latest onCreateEngine call, so commands from
     * onStartCommand reach that engine alone.
     */
    private var engine: PlayerEngine? = null

    override fun onDestroy() {
        // The service is torn down on the player's thread so that pending player work finishes first
        engine?.playerLooper?.let { looper ->
            Handler(looper).post {
                super.onDestroy()
            }
        } ?: super.onDestroy()
        // playerLooper was read above, before this call clears the player. So when a looper
        // existed, the release is queued on the same looper after the posted super.onDestroy.
        engine?.destroyPlayer()

    }

    override fun onCreateEngine(): Engine {
        Log.e(TAG, StringDecoder.decodeString(""))
        return PlayerEngine().also {
            engine = it
        }
    }



    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Commands are dropped when no engine has been created yet, and a missing or unknown
        // action leaves the engine untouched.
        if (intent != null && engine != null) {
            val action = intent.getStringExtra(ACTION_KEY)
            if (TextUtils.equals(action, ACTION_PLAY)) {
                // Passing true makes the load post a SwitchState event once the new video is set.
                engine?.refreshWallpaper(true)
            } else if (TextUtils.equals(action, ACTION_MUTE)) {
                engine?.mute()
            } else if (TextUtils.equals(action, ACTION_UNMUTE)) {
                engine?.unmute()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Owns one ExoPlayer and forwards surface, visibility, touch and command events to it, always
     * by posting to the player's looper.
     */
    inner class PlayerEngine : Engine() {

        private var player: ExoPlayer? = null

        private var gestureDetector: GestureDetector? = null

        /**
         * Position in the saved multiclass list. It is taken modulo the list size when read, so it
         * can keep growing, and resetIndex seeds it from the saved index before a refresh.
         */
        var currentIndex = -1

        /**
         * Null before initPlayer runs and after the player is released; the service's onDestroy
         * then calls super directly.
         */
        val playerLooper get() = player?.applicationLooper

        var wallpapers: ArrayList<WallPaperBean>? = null

         /**
          * Fires nextWallpaper on its own thread during auto rotation. Each startRotationTimer
          * call cancels and replaces it, and loadCurrentWallpaper cancels it.
          */
         var rotationTimer: Timer? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.wallpaper.log(StringDecoder.decodeString("") + Thread.currentThread().name)
            // The player must exist before the surface callbacks arrive, since those only post
            // work when player is non-null.
            initPlayer()
            setupGestureDetector()
        }

        override fun onDestroy() {
            super.onDestroy()
            Tag.wallpaper.log(StringDecoder.decodeString("") + Thread.currentThread().name)
            // Release runs on the player's looper, while the field is cleared at once so later
            // callbacks on this engine skip all player work.
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    player.release()
                }
            }
            player = null
        }

        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int,
        ) {
            super.onOffsetsChanged(
                xOffset,
                yOffset,
                xOffsetStep,
                yOffsetStep,
                xPixelOffset,
                yPixelOffset
            )
        }

        override fun onSurfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)

            Tag.wallpaper.log(StringDecoder.decodeString("") + Thread.currentThread().name)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Tag.wallpaper.log(StringDecoder.decodeString("") + Thread.currentThread().name)
            // Attaching the surface and loading happen in one posted block, so the video has
            // somewhere to render before prepare. Passing false means no SwitchState event for
            // this implicit load.
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    player.setVideoSurfaceHolder(holder)
                    refreshWallpaper(false)
                }
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            Tag.wallpaper.log(StringDecoder.decodeString("") + Thread.currentThread().name)
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    // stop keeps the player instance for reuse; the next onSurfaceCreated attaches
                    // a new holder and reloads the wallpaper.
                    player.stop()
                }
            }
        }

        override fun onTouchEvent(event: MotionEvent?) {

            // Touches only matter in multiclass mode, where a double tap can advance the set.
            if (currentMode != WallpaperMode.MULTICLASS) {
                return
            }

            gestureDetector?.onTouchEvent(event)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)


            Tag.wallpaper.log(StringDecoder.decodeString("") + Thread.currentThread().name)
            Tag.wallpaper.log(StringDecoder.decodeString("") + isVisible)

            player?.let { player ->
                Handler(player.applicationLooper).post {

                    // Each time the wallpaper becomes visible the volume is recomputed: silent
                    // while the guide is shown, full volume otherwise.
                    if (visible) {
                        val isShowGuide = WallPaperModuleHelper.isShowGuide()
                        Tag.wallpaper.log(StringDecoder.decodeString("") + isShowGuide)
                        if (isShowGuide) {
                            player.volume = 0f
                        } else {
                            player.volume = 1.0f
                        }
                        // play and pause are each issued only when the current playing state
                        // differs.
                        if (!player.isPlaying()) {
                            Tag.wallpaper.log(StringDecoder.decodeString(""))
                            player.play()
                        }
                    } else {
                        if (player.isPlaying()) {
                            Tag.wallpaper.log(StringDecoder.decodeString(""))
                            player.pause()
                        }
                    }
                }
            }


        }

        fun unmute() {
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    player.setVolume(1.0f)
                }
            }
        }

        /**
         * Single-mode path. It first stops any multiclass rotation, so the timer cannot switch
         * away from the single wallpaper, then loads the last saved wallpaper. It returns without
         * change when there is no saved wallpaper or no player.
         */
        fun loadCurrentWallpaper(isShowEvent: Boolean = false) {
            rotationTimer?.cancel()
            val wallpaper = WallPaperModuleHelper.getLastWallpaperBean() ?: return
            player ?: return
            loadWallpaper(wallpaper, isShowEvent)
        }

        /**
         * Loads the entry at currentIndex and then increments it. Example: with three saved
         * wallpapers and currentIndex 2, wallpapers[2 % 3] = wallpapers[2] loads and the index
         * becomes 3, so the next call loads wallpapers[0]. A missing or empty set, or a released
         * player, leaves everything unchanged.
         */
        fun nextWallpaper(isShowEvent: Boolean = false) {
            Tag.wallpaper.log(StringDecoder.decodeString(""))
            val wallpapers =
                MulticlassWallpaperSetHelper.getSavedMulticlassBean()?.wallPapers ?: return
            if (wallpapers.size == 0) return
            player ?: return
            val currentWallpaper = wallpapers[currentIndex % wallpapers.size]
            loadWallpaper(currentWallpaper, isShowEvent)
            currentIndex++

            if (MulticlassWallpaperSetHelper.isAutoEnabled) {
                startRotationTimer()
            }

        }

        /**
         * A multiclass refresh restarts from the saved index rather than continuing from the
         * in-memory position.
         */
        fun refreshWallpaper(isShowEvent: Boolean) {
            when (currentMode) {

                WallpaperMode.MULTICLASS -> {
                    resetIndex()
                    nextWallpaper(isShowEvent)
                }
                else -> {
                    loadCurrentWallpaper(isShowEvent)
                }
            }
        }

        fun mute() {
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    player.setVolume(0f)
                }
            }
        }

        fun resetIndex() {
            val wallpaperHolder = MulticlassWallpaperSetHelper.getSavedMulticlassBean()
            // Falls back to 0 when no multiclass set is saved.
            currentIndex = wallpaperHolder?.index ?: 0
        }

        /**
         * Works like onDestroy, except that exceptions thrown by release are caught and printed;
         * the service's onDestroy calls it.
         */
        fun destroyPlayer() {
            player?.let { player ->
                Handler(player.applicationLooper).post {
                    try {
                        player.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            player = null
        }

        private fun initPlayer() {
            if (Looper.myLooper() == null) {
                Looper.prepare()
                Looper.loop()
            }

            // The player is bound to the calling thread's looper, falling back to the main looper,
            // and all later posts target this applicationLooper.
            this.player = ExoPlayer.Builder(this@VideoWallpaperService)
                .setLooper(Looper.myLooper() ?: Looper.getMainLooper())
                .build()

            this.player?.applicationLooper?.let { looper ->
                Handler(looper).post {
                    // REPEAT_MODE_ONE loops the current video endlessly, so switching only happens
                    // through loadWallpaper.
                    this.player?.repeatMode = Player.REPEAT_MODE_ONE
                    this.player?.addListener(object : Player.Listener {

                        override fun onMediaItemTransition(
                            mediaItem: PlayerMediaItem?,
                            reason: Int
                        ) {
                            Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                        }

                        override fun onPlaybackStateChanged(playbackState: Int) {
                            when (playbackState) {
                                Player.STATE_ENDED -> Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""))

                                Player.STATE_IDLE -> Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""))

                                Player.STATE_BUFFERING -> Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""))

                                // Playback starts on READY only while the wallpaper is visible, so
                                // a video that finishes loading behind another app stays paused.
                                Player.STATE_READY -> {
                                    Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                                    if (isVisible) {
                                        player?.play()
                                    }
                                }
                            }
                        }

                        override fun onPlayerError(error: PlaybackException) {
                            Log.d(
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString("") + error.errorCodeName
                            )


                            // The player stays stopped after an error until a later loadWallpaper
                            // prepares a new item.
                            player?.stop()

                            // The event carries the current category name (empty when there is
                            // none), the wallpaper id and the error code name.
                            currentWallpaper?.let { wallpaper ->

                                EventTracker.trackEvent(
                                    StringDecoder.decodeString(""),
                                    EventTracker.buildEventJson(
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        DetailPresenter.currentCategory()?.name.orEmpty(),
                                        wallpaper.id.toString(),
                                        error.errorCodeName
                                    )
                                )
                            }


                        }

                    })

                    Tag.wallpaper.log(StringDecoder.decodeString(""))
                    // The player is prepared here with no media item; loadWallpaper prepares again
                    // after setting one.
                    player?.prepare()
                }
            }
        }

        private fun setupGestureDetector() {
            gestureDetector = GestureDetector(
                baseContext,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent?): Boolean {
                        val isAutoEnabled = MulticlassWallpaperSetHelper.isAutoEnabled

                        if (isAutoEnabled) {
                            // A double tap advances only when auto switching is on and its mode is
                            // DOUBLE_CLICK; the timed modes ignore taps.
                            if (MulticlassWallpaperSetHelper.autoMode == AutoMode.DOUBLE_CLICK) {
                                Tag.wallpaper.log(StringDecoder.decodeString(""))
                                nextWallpaper()
                            }
                        }

                        return super.onDoubleTap(e)
                    }
                }
            )
        }

        private fun startRotationTimer() {
            rotationTimer?.cancel()
            rotationTimer = Timer()

            val currentAutoMode = MulticlassWallpaperSetHelper.autoMode
            // Delays are in milliseconds: 3,600,000 is one hour, 21,600,000 is six hours and
            // 36,000,000 is ten hours. Any other mode, such as DOUBLE_CLICK, maps to 0.
            val delayTime = when (currentAutoMode) {
                AutoMode.ONE_HOUR -> {
                    3600000L
                }
                AutoMode.SIX_HOUR -> {
                    21600000L
                }
                AutoMode.TEN_HOUR -> {
                    36000000L
                }
                else -> {
                    0L
                }
            }
            // A zero delay leaves the new timer with nothing scheduled, so only double taps
            // advance the set.
            if (delayTime == 0L) return


            Tag.wallpaper.log(StringDecoder.decodeString("") + delayTime)

            // Runs first after delayTime and then every delayTime. Each run calls nextWallpaper,
            // which reschedules through this method.
            rotationTimer?.schedule(object : TimerTask() {
                override fun run() {
                    nextWallpaper()
                }
            }, delayTime, delayTime)
        }


        private fun loadWallpaper(wallpaperBean: WallPaperBean, isShowEvent: Boolean = false) {
            // A bean without a local path yields an empty string, which skips loading entirely and
            // leaves the previous video in place.
            val wallpaperUrl = wallpaperBean.localPathBean?.path ?: ""
            Tag.wallpaper.log(StringDecoder.decodeString("") + wallpaperUrl)
            if (!TextUtils.isEmpty(wallpaperUrl)) {

                player?.let { player ->

                    Handler(player.applicationLooper).post {

                        val mediaItem = PlayerMediaItem.fromUri(wallpaperUrl)
                        player.setMediaItem(mediaItem)
                        // Fills the surface while keeping the aspect ratio, cropping whatever
                        // overflows.
                        player.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                        player.volume = if (WallPaperModuleHelper.isShowGuide()) {
                            0f
                        } else {
                            1f
                        }
                        player.prepare()
                        // The item is prepared either way, but playback only starts while the
                        // wallpaper is visible.
                        if (isVisible) {
                            player.play()
                        } else {
                            player.pause()
                        }
                        // Recorded only after the item is set, so error tracking refers to the
                        // video actually loaded.
                        currentWallpaper = wallpaperBean

                        if (isShowEvent) {
                            EventBus.getDefault().post(SwitchState())
                        }
                    }


                }
            }
        }
    }

    companion object Launcher {

        private val TAG = StringDecoder.decodeString("")

        @JvmField
        val ACTION_KEY = StringDecoder.decodeString("")
        @JvmField
        val ACTION_PLAY = StringDecoder.decodeString("")
        @JvmField
        val ACTION_MUTE = StringDecoder.decodeString("")
        @JvmField
        val ACTION_UNMUTE = StringDecoder.decodeString("")


        /**
         * One mode for the whole process, shared by all engines and read at each refresh and
         * touch. setSingleMode and setMulticlassMode change it without reloading, so a running
         * wallpaper picks up the change on its next refresh.
         */
        private var currentMode: WallpaperMode = WallpaperMode.SINGLE

        fun getCurrentMode(): WallpaperMode = currentMode

        /**
         * True only when the system's current live wallpaper is this service class from this app's
         * package. A static image wallpaper gives null info and returns false.
         */
        fun isLiveWallpaperActive(context: Context): Boolean {
            val wallpaperInfo = WallpaperManager.getInstance(context).wallpaperInfo ?: return false
            return (context != null &&
                        VideoWallpaperService::class.java.name.equals(
                            wallpaperInfo.serviceName,
                            ignoreCase = true
                        ) &&
                        context.packageName.equals(
                            wallpaperInfo.packageName, ignoreCase = true
                        ))
        }

        fun setMulticlassMode() {
            currentMode = WallpaperMode.MULTICLASS
        }

        /**
         * Sends its command only when this service is the active wallpaper, so it never starts the
         * service otherwise.
         */
        fun startIfActive(context: Context) {
            if (!isLiveWallpaperActive(context)) {
                return
            }
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            context.startService(intent)
        }

        /**
         * Starts the service with its command whether or not this service is the active wallpaper.
         */
        fun forceStart(context: Context) {
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            context.startService(intent)
        }

        fun resumeIfActive(context: Context) {
            if (!isLiveWallpaperActive(context)) {
                return
            }
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            context.startService(intent)
        }

        fun setSingleMode() {
            currentMode = WallpaperMode.SINGLE
        }

        // The notification's sound button: the running wallpaper unmutes / mutes (see onStartCommand)
        fun startSound(context: Context) {
            context.startService(Intent(context, VideoWallpaperService::class.java).putExtra(ACTION_KEY, ACTION_UNMUTE))
        }

        /**
         * Counterpart of startSound that mutes through onStartCommand. Both take effect only when
         * an engine with a player exists, since the volume change is posted to the player thread.
         */
        fun stopSound(context: Context) {
            context.startService(Intent(context, VideoWallpaperService::class.java).putExtra(ACTION_KEY, ACTION_MUTE))
        }

    }


}
