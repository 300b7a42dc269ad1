/*
 * Runs a charging overlay: one looping ExoPlayer plays the chosen wallpaper video inside a
 * floating view, while a bound service, a broadcast receiver and a timer decide when that view is
 * shown, removed and refreshed. attach builds the player and, if the stored charge flag is on,
 * calls init, which binds ChargeAnimServices, registers the receiver and starts a ten-second
 * timer; applyWallPaper does the same after saving the chosen wallpaper. Broadcasts update
 * isAnimating and isCharging and ask the service binder to show or remove the overlay, and
 * createFloatView wires the view's controls back into this object. The enable, voice, settings and
 * wallpaper values persist in SPUtils, while the context, view and binder are held only through
 * weak references.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.net.Uri
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.PermissionState
import unnamed.StateEvent
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.video.VideoSize
import com.blankj.utilcode.util.ThreadUtils
import unnamed.VoiceSwitchEvent

object ChargeManager {
    /**
     * Returns the object itself, for callers that use an instance-style accessor.
     */
    val instance: ChargeManager get() = this

    /**
     * Read only by updateTimeAndBattery to reach the system service; once cleared, the battery
     * value falls back to the elvis default.
     */
    var appContextRef: WeakReference<Context>? = null

    /**
     * Created once by initPlayer; every volume, play and pause call uses a safe call, so these do
     * nothing before attach.
     */
    private var player: ExoPlayer? = null

    /**
     * The view currently rendering the player; createFloatView detaches the old one before
     * replacing it.
     */
    private var playerView: StyledPlayerView? = null

    /**
     * Weak so a removed overlay can be collected; updateTimeAndBattery skips its work once the
     * reference is cleared.
     */
    private var floatViewRef: WeakReference<ViewGroup>? = null

    /**
     * In-memory copy of the chosen wallpaper, filled by applyWallPaper or lazily by
     * loadWallPaperBean from the stored JSON.
     */
    private var wallPaperBean: WallPaperBean? = null

    /**
     * SPUtils keys for the settings JSON, wallpaper JSON, voice flag and charge-enabled flag,
     * declared on this line and the three that follow.
     */
    private val settingsKey = StringDecoder.decode("")

    private val wallPaperKey = StringDecoder.decode("")

    private val voiceKey = StringDecoder.decode("")

    private val chargeEnabledKey = StringDecoder.decode("")

    var stateListener: ChargeStateListener? = null

    var batteryReceiver: BroadcastReceiver? = null

    /**
     * Set true by the first broadcast branch and cleared by resetState; the second branch only
     * acts while it is true.
     */
    var isAnimating = false

    /**
     * While true, both animation branches call onIdle instead of showing the overlay.
     */
    var isCharging = false

    var refreshTimer: Timer? = null

    /**
     * Set in onServiceConnected; getBinder reads it, and every binder call is skipped while it is
     * null or cleared.
     */
    var binderRef: WeakReference<ChargeAnimServices.ChargeBinder>? = null

    abstract class ChargeStateListener {
        abstract fun onStateChanged()
    }

    /**
     * Builds the player unconditionally, but starts the service, receiver and timer only when the
     * stored flag is true, which defaults to false.
     */
    fun attach(app: Application) {
        appContextRef = WeakReference(app)
        initPlayer(app)
        if (isChargeEnabled()) {
            init(app)
        }
    }

    /**
     * Only the stored flag changes here; the receiver reads it on every broadcast, so unchecking
     * silences it without unregistering, and resetState also hides the overlay.
     */
    private fun onSwitchToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        if (isChecked) {
            enableCharge()
        } else {
            disableCharge()
            resetState()
        }
    }

    /**
     * The binder arrives asynchronously after bindService; disconnecting only logs and leaves
     * binderRef as it was.
     */
    private var serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decode(""))
            val chargeServices = (service as ChargeAnimServices.ChargeBinder)
            ChargeManager.binderRef = WeakReference(chargeServices)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decode(""))
        }
    }

    /**
     * Returns early if a player exists, so repeated calls keep one instance; REPEAT_MODE_ONE loops
     * the single wallpaper video, and with playWhenReady set, playback starts once
     * setWallPaperVideo supplies a media item.
     */
    private fun initPlayer(context: Context) {
        if (player != null) return
        player = ExoPlayer.Builder(context).build()
        player!!.repeatMode = Player.REPEAT_MODE_ONE
        // Every callback in this listener only logs.
        player!!.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.log(StringDecoder.decode(""))
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                when (state) {
                    Player.STATE_BUFFERING -> Tag.log(StringDecoder.decode(""))
                    Player.STATE_ENDED -> Tag.log(StringDecoder.decode(""))
                    Player.STATE_READY -> Tag.log(StringDecoder.decode(""))
                    Player.STATE_IDLE -> Tag.log(StringDecoder.decode(""))
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.log(StringDecoder.decode("") + error.errorCodeName)
            }

            override fun onVideoSizeChanged(data: VideoSize) {
                super.onVideoSizeChanged(data)
                Tag.log(StringDecoder.decode("") + data.width + StringDecoder.decode("") + data.height)
            }
        })
        player!!.playWhenReady = true
        player!!.volume = if (isVoiceEnabled()) 1f else 0f
        player!!.prepare()
    }

    /**
     * Unregistering the previous receiver first means a second init, such as attach followed by
     * applyWallPaper, leaves one receiver instead of handling each broadcast twice.
     */
    private fun registerBatteryReceiver(app: Application) {
        batteryReceiver?.let { app.unregisterReceiver(it) }
        val intentFilter = IntentFilter()
        // Eight actions are registered but the when below has five branches; an action matching
        // none of them has no effect.
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        intentFilter.addAction(StringDecoder.decode(""))
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The stored flag gates every branch, so disabling takes effect without
                // unregistering the receiver.
                if (!isChargeEnabled()) return
                when (intent?.action) {
                    // Marks the overlay as wanted and shows it unless isCharging is set.
                    StringDecoder.decode("") -> {
                        isAnimating = true
                        if (!isCharging) {
                            refreshBinder()
                        } else {
                            onIdle()
                        }
                    }

                    // Same decision as the first branch, but only after the first branch has set
                    // isAnimating and before resetState clears it.
                    StringDecoder.decode("") -> {
                        Tag.log(StringDecoder.decode(""))
                        if (isAnimating) {
                            if (!isCharging) {
                                refreshBinder()
                            } else {
                                onIdle()
                            }
                        }
                    }

                    // Sets isCharging, then removes the overlay through the binder and pauses the
                    // video.
                    StringDecoder.decode("") -> {
                        Tag.log(StringDecoder.decode(""))
                        isCharging = true
                        notifyBinderUpdate()
                        pausePlayer()
                    }

                    // Clears isCharging only; the overlay is not shown again until one of the
                    // first two branches fires.
                    StringDecoder.decode("") -> {
                        isCharging = false
                        Tag.log(StringDecoder.decode(""))
                    }

                    StringDecoder.decode("") -> {
                        resetState()
                    }

                }
            }
        }
        app.registerReceiver(batteryReceiver, intentFilter)
    }

    /**
     * Dismisses the overlay either way; in the background it first opens MyLauncherActivity, and
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
     */
    private fun onTitleClick(context: Context, view: View) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        if (AppUtils.isAppForeground()) {
            resetState()
        } else {
            val launchIntent =
                Intent(context, MyLauncherActivity::class.java)
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(launchIntent)
            resetState()
        }
    }

    /**
     * Cancelling the previous timer keeps one running after repeated init; the first tick is 10 s
     * after scheduling, then every 10 s.
     */
    private fun startTimer() {
        refreshTimer?.cancel()
        refreshTimer = Timer()
        val timerTask = ChargeTimerTask()
        refreshTimer!!.schedule(timerTask, 10000, 10000)
    }

    /**
     * Formats the same instant with two patterns under Locale.CHINA and writes the battery
     * capacity as a percentage into the three text views.
     */
    private fun updateTimeAndBattery() {
        val floatView = getFloatView() ?: return
        val now = Date()
        val dateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
        val dayFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
        val batteryManager =
            appContextRef?.get()?.getSystemService(StringDecoder.decode("")) as BatteryManager?
        val charge =
            batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: StringDecoder.decode("")
        floatView.findViewById<TextView>(R.id.tvTime).text = dateFormat
        floatView.findViewById<TextView>(R.id.tvDate).text = dayFormat
        floatView.findViewById<TextView>(R.id.tvChargeNum).text =
            StringDecoder.decode("") + charge + "%"
    }

    /**
     * Persists the choice so the next initPlayer and createFloatView start muted.
     */
    fun muteVoice() {
        player?.volume = 0f
        SPUtils.getInstance().put(voiceKey, false)
    }

    private fun onCloseClick(view: View) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        resetState()
    }

    /**
     * Clears isAnimating first so the second broadcast branch stops reshowing the overlay, then
     * pauses, removes the overlay and posts StateEvent to EventBus subscribers.
     */
    private fun resetState() {
        isAnimating = false
        pausePlayer()
        notifyBinderUpdate()
        EventBus.getDefault().post(StateEvent())
    }

    private fun onSwitcherClick(context: Context, view: View) {
        val switchIntent = Intent(context, AppSwitchActivity::class.java)
        switchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(switchIntent)
        resetState()
    }

    /**
     * Toggles the llSwitchRoot panel between VISIBLE and GONE on each click.
     */
    private fun onSettingsClick(
        floatView: ViewGroup,
        view: View
    ) {
        val switchId = floatView.findViewById<LinearLayout>(R.id.llSwitchRoot)
        if (switchId.visibility == View.VISIBLE) {
            switchId.visibility = View.GONE
        } else {
            switchId.visibility = View.VISIBLE
        }
    }

    /**
     * Applies and persists the volume before posting VoiceSwitchEvent carrying the new checked
     * state.
     */
    private fun onVoiceToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        if (isChecked) {
            unmuteVoice()
            EventBus.getDefault().post(VoiceSwitchEvent(true))
        } else {
            muteVoice()
            EventBus.getDefault().post(VoiceSwitchEvent(false))
        }
    }

    fun unmuteVoice() {
        player?.volume = 1f
        SPUtils.getInstance().put(voiceKey, true)
    }

    /**
     * Shows the overlay only when a wallpaper is cached or stored and the service binder is
     * present; otherwise nothing happens.
     */
    fun refreshBinder() {
        val bean = loadWallPaperBean()
        if (bean != null) {
            getBinder()?.showOverlay()
        }
    }

    private fun bindChargeService(app: Application) {
        val intent = Intent(app, ChargeAnimServices::class.java)
        // BIND_AUTO_CREATE starts the service if needed; the binder reaches serviceConnection
        // later, so binder calls made before that are skipped.
        app.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Inflated with a null parent, so layout params are left to whoever adds the view to a window.
     */
    fun createFloatView(context: Context): ViewGroup {
        val floatView =
            LayoutInflater.from(context).inflate(R.layout.layout_float_window, null) as ViewGroup
        SpanUtils.with(floatView.findViewById(R.id.tvHint))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode(""))).create()
        floatView.findViewById<ImageView>(R.id.imgClose).setOnClickListener { view ->
            onCloseClick(
                view
            )
        }
        floatView.findViewById<TextView>(R.id.tvHint)
            .setOnClickListener { view ->
                onSwitcherClick(
                    context,
                    view
                )
            }
        floatView.findViewById<ImageView>(R.id.imgSet).setOnClickListener { view ->
            onSettingsClick(
                floatView,
                view
            )
        }
        // The voice checkbox state is set before its listener is attached, so this initial setting
        // does not run onVoiceToggled or track an event.
        if (isVoiceEnabled()) {
            floatView.findViewById<CheckBox>(R.id.cbVoice).isChecked = true
            player?.volume = 1f
        } else {
            floatView.findViewById<CheckBox>(R.id.cbVoice).isChecked = false
            player?.volume = 0f
        }
        floatView.findViewById<CheckBox>(R.id.cbVoice)
            .setOnCheckedChangeListener { buttonView, isChecked -> onVoiceToggled(buttonView, isChecked) }
        floatView.findViewById<CheckBox>(R.id.cbSwitch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                onSwitchToggled(
                    buttonView,
                    isChecked
                )
            }
        floatView.findViewById<TextView>(R.id.tvChange)
            .setOnClickListener { view -> onTitleClick(context, view) }
        // Detaches the player from the previous view before attaching it to the new one.
        playerView?.player = null
        playerView = floatView.findViewById(R.id.player)
        playerView?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        playerView?.useController = false
        playerView?.player = player
        // Fills the time, date and battery at once instead of waiting up to 10 s for the first
        // timer tick.
        floatViewRef = WeakReference(floatView)
        updateTimeAndBattery()
        return floatView
    }

    fun onIdle() {
    }

    /**
     * Does nothing when no wallpaper is known or its file is missing; otherwise the video replaces
     * the current item and loops under the repeat mode.
     */
    fun setWallPaperVideo(context: Context) {
        val bean = loadWallPaperBean()
        if (bean == null) return
        val filePath = WallPaperModuleHelper.getWallpaperFilePath(context, bean)
        val videoFile = File(filePath)
        if (videoFile.exists()) {
            val fileUri = Uri.fromFile(videoFile)
            val mediaItem = MediaItem.fromUri(fileUri)
            player?.setMediaItem(mediaItem)
            player?.play()
        }
    }

    fun pausePlayer() {
        player?.pause()
    }

    fun resume() {
        player?.play()
    }

    fun notifyBinderUpdate() {
        getBinder()?.removeChargeView()
    }

    /**
     * Stores the state as JSON under settingsKey; getSettings reads it back.
     */
    fun saveSettings(event: PermissionState) {
        val settings = GsonUtils.toJson(event)
        SPUtils.getInstance().put(settingsKey, settings)
    }

    /**
     * Returns the cached bean first; an empty stored string or a parse exception yields null.
     */
    private fun loadWallPaperBean(): WallPaperBean? {
        return wallPaperBean ?: run {
            val json = SPUtils.getInstance().getString(wallPaperKey)
            if (!TextUtils.isEmpty(json)) {
                val data = try {
                    GsonUtils.fromJson(json, WallPaperBean::class.java)
                } catch (e: Exception) {
                    null
                }
                // On a failed parse this returns null without caching, so the next call reads
                // storage again.
                wallPaperBean = data ?: return data
                data
            } else null
        }
    }

    /**
     * With nothing stored, returns a default PermissionState.
     */
    fun getSettings(): PermissionState {
        val json = SPUtils.getInstance().getString(settingsKey)
        return if (!TextUtils.isEmpty(json)) {
            GsonUtils.fromJson(json, PermissionState::class.java)
        } else {
            PermissionState()
        }
    }

    fun enableCharge() {
        SPUtils.getInstance().put(chargeEnabledKey, true)
    }

    fun disableCharge() {
        SPUtils.getInstance().put(chargeEnabledKey, false)
    }

    /**
     * Defaults to false when never written, so nothing starts until enableCharge runs.
     */
    fun isChargeEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(chargeEnabledKey, false)
    }

    fun isVoiceEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(voiceKey, false)
    }

    private fun getFloatView(): ViewGroup? {
        return floatViewRef?.get()
    }

    private fun getBinder(): ChargeAnimServices.ChargeBinder? {
        return binderRef?.get()
    }

    /**
     * Enables and starts everything before caching and storing the bean; refreshBinder later reads
     * it from the cache.
     */
    fun applyWallPaper(activity: Activity, bean: WallPaperBean) {
        enableCharge()
        val appContext = activity.application
        init(appContext)
        wallPaperBean = bean
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(wallPaperKey, json)
    }

    /**
     * The receiver and timer replace any earlier ones, while bindService is called again on each
     * run.
     */
    fun init(app: Application) {
        bindChargeService(app)
        registerBatteryReceiver(app)
        startTimer()
    }

    /**
     * Periodically refreshes the time and battery level on the floating window.
     */
    private class ChargeTimerTask() : TimerTask() {
        /**
         * Timer callbacks run on a background thread, so the view update is posted to the UI
         * thread.
         */
        override fun run() {
            ThreadUtils.runOnUiThread { ChargeManager.updateTimeAndBattery() }
        }
    }
}
