/*
 * Shows a full-screen lock page over other apps and removes it once the user unlocks it. A client
 * binds to the service and drives everything through TextLockBinder. showLock inflates the lock
 * layout, starts a ten-second clock timer, adds the view as an overlay window and plays the cached
 * wallpaper video on one shared ExoPlayer. Later, the layout's unlock listener or the
 * secret-protection view calls removeLockView. The binder's lockState field (0 or 1) gates both
 * paths, so the overlay is added and removed at most once per show. The service itself only starts
 * the foreground helper and releases the current binder on destroy.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

class TextLockService : Service() {
    /**
     * Holds only the binder from the most recent onBind, which is the one onDestroy releases.
     */
    private var binder: TextLockBinder? = null
    override fun onBind(intent: Intent): IBinder? {
        binder = TextLockBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // onCreate runs before any onBind, so this call is made before a client can show the lock.
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.release()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class TextLockBinder : Binder() {
        private var lockView: ViewGroup? = null
        /**
         * Ticks every ten seconds to refresh the clock; startTimer replaces it and release cancels
         * it, but removeLockView leaves it running.
         */
        var timer: Timer? = null

        private val windowManager: WindowManager by lazy {
            // Looked up once on first use and cast to WindowManager; the same instance both adds
            // and removes the overlay.
            this@TextLockService.getSystemService(StringDecoder.decodeString("")) as WindowManager
        }

        //全屏悬浮窗参数
        private val layoutParams by lazy {
            // The window fills the screen with a translucent pixel format, and its type is chosen
            // by API level because the application overlay type only exists from Android O.
            WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                format = PixelFormat.TRANSLUCENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        /**
         * Built lazily on first use and reused for every lock view: it is prepared once, set to
         * start as soon as media is ready, and muted until playWallpaper sets its volume.
         */
        private val exoPlayer by lazy {
            val ap = ExoPlayer.Builder(this@TextLockService).build()
            ap.repeatMode = 1
            ap.volume = 0f
            ap.playWhenReady = true
            ap.prepare()
            ap
        }

        fun release() {
            timer?.cancel()
            removeLockView()
        }

        //播放壁纸文件
        fun playWallpaper(context: Context) {
//取缓存壁纸
            val wp = TextLockManager.getCachedWallPaper()


            // Nothing is played when no wallpaper is cached or its file is missing, and the player
            // keeps whatever media item it already had.
            if (wp != null) {
//取壁纸文件路径
                val wallpaperFilePath = WallPaperModuleHelper.getWallpaperFilePath(context, wp)
                val file = File(wallpaperFilePath)
                if (file.exists()) {
                    val uri = Uri.fromFile(file)
                    val mediaItem: MediaItem = MediaItem.fromUri(uri)
                    exoPlayer.setMediaItem(mediaItem)
                    // Sound is on only while TextLockManager.isServiceRunning() returns true;
                    // otherwise the video plays muted.
                    exoPlayer.volume = if (TextLockManager.isServiceRunning()) 1F else 0F
                    exoPlayer.play()
                }
            }
        }

        fun isUnlockedState(): Boolean {
            return lockState == 0
        }

        //移除锁屏页
        fun removeLockView() {
            // Returning when already unlocked keeps windowManager.removeView from being called for
            // a view that is not attached.
            if (lockState == 0) {
                return
            }
            // The player is paused and the view hidden before it is detached, and lockState goes
            // back to 0 only after removal, so a later showLock builds a fresh view.
            exoPlayer.pause()
            lockView?.visibility = View.GONE
            lockView?.let { windowManager.removeView(it) }
            lockView = null

            lockState = 0
        }

        //显示锁屏页
        fun showLock() {
            try {
//如果在显示锁屏页直接中返回
                if (isLocked()) {
                    return
                }

                // lockState is set to 1 before the view is built, so a repeated showLock returns
                // at the isLocked check instead of adding a second overlay.
                lockState = 1
                lockView = createLockView(this@TextLockService)
                startTimer()
                windowManager.addView(lockView, layoutParams)
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")
                    )
                )
                // Playback starts after addView, once the new layout's TextureView, attached to
                // the player in createLockView, is on screen.
                playWallpaper(this@TextLockService)
            } catch (e: Exception) {

            }

        }

        // 0: 未显示锁屏页, 1: 锁屏页显示中
        private var lockState = 0

        private fun isLocked(): Boolean {
            return lockState == 1
        }

        private fun startTimer() {
            timer?.cancel()
            timer = Timer()
            // The TimerTask runs on the timer's own thread, so the view update is posted to the
            // main thread; the first update lands ten seconds after the lock is shown and then
            // repeats every ten seconds.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    postToMain { updateTime() }
                }
            }, 10000, 10000)
        }

        fun createLockView(context: Context): ViewGroup {

            // Inflated with no parent because the root is added directly to the window manager as
            // its own window.
            val rootLayout = LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, null) as ViewGroup
            rootLayout.findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.UNLOCK)
            rootLayout.findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener { lockState ->
                if (lockState == LockViewState.FINISH_UNLOCK) {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString("")
                        )
                    )
                    // Only a successful password unlock records the check time; the
                    // secret-protection onSuccess path removes the view without recording it.
                    TextLockManager.recordCheckTime()

                    removeLockView()
                } else if (lockState == LockViewState.ERROR_UNLOCK) {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString("")
                        )
                    )
                    // A failed attempt only restyles and rewrites the hint text, and the lock view
                    // stays up.
                    rootLayout.findViewById<TextView>(R.id.tvHintInfo).setTextColor(Color.parseColor(StringDecoder.decodeString("")))
                    rootLayout.findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decodeString("")

                }
            }
            rootLayout.findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")
                    )
                )
                ToastUtils.showShort(StringDecoder.decodeString(""))
                // Reveals the secret-protection panel over the lock page; onClose hides it again.
                rootLayout.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).visibility = View.VISIBLE
            }

            rootLayout.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
                override fun onClose() {
                    rootLayout.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).visibility = View.GONE
                }

                override fun onSuccess() {
                    removeLockView()
                }
            })

            val textureView = rootLayout.findViewById<TextureView>(R.id.player)
            // Each new layout's TextureView replaces the previous one as the player's video
            // output.
            exoPlayer.setVideoTextureView(textureView)
            return rootLayout
        }

        private fun updateTime() {
            // Ticks that arrive after removeLockView find lockView null and do nothing.
            val lv = lockView ?: return
            val now = Date()
            // Both formatters are rebuilt on each tick with Locale.CHINA and use one reading of
            // the current time, so the time and date always agree.
            val format = SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA)
            val time = format.format(now)
            val dateFormat = SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA)
            val data = dateFormat.format(now)
            lv.findViewById<TextView>(R.id.tvTime).text = time
            lv.findViewById<TextView>(R.id.tvDate).text = data
        }

    }
}
