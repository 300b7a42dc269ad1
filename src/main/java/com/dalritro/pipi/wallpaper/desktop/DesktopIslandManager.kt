/*
 * Keeps a desktop island overlay in step with saved settings, charging broadcasts and a bound
 * DesktopIslandServices binder. attachApplication, attachActivity or setupIsland binds the
 * service, registers the broadcast receiver and starts a 10-second timer. The view-updating
 * methods act on the view that createFloatView stores weakly, and they do nothing while that
 * reference is unset or cleared. Broadcasts change isCharging and isServiceConnected and switch
 * islandType between DATE and CHARGE, which refreshView maps onto one of two child groups. The
 * timer keeps the date text and battery level current on the UI thread.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.BatteryManager
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.desktop.enum_class.DesktopIslandType
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import unnamed.PetEnumResolver
import unnamed.StringDecoder
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * 灵动岛管理器，处理灵动岛状态、充电监听等。
 */
object DesktopIslandManager {

    /**
     * Keys are decoded once, when the object is first initialised; each setter/getter pair below
     * reads and writes one of them in the default SPUtils store.
     */
    private val beanKey = StringDecoder.decodeString("")
    private val sessionKey = StringDecoder.decodeString("")
    private val islandShownKey = StringDecoder.decodeString("")
    private val hintShownKey = StringDecoder.decodeString("")
    private val chargeTipKey = StringDecoder.decodeString("")
    private val autoShowKey = StringDecoder.decodeString("")
    private val scaleKey = StringDecoder.decodeString("")
    private val offsetKey = StringDecoder.decodeString("")
    private val alphaKey = StringDecoder.decodeString("")
    private val layoutKey = StringDecoder.decodeString("")
    private val selectedPetKey = StringDecoder.decodeString("")
    /**
     * The prefix is joined with a pet's petId, so each pet gets its own unlocked flag.
     */
    private val petKeyPrefix = StringDecoder.decodeString("")
    /**
     * Compared by exact equality in onForegroundAppChanged, unlike the substring checks there.
     */
    private val launcherPackage = StringDecoder.decodeString("")

    /**
     * Only switchIslandType changes this; refreshView shows the charge group for CHARGE and the
     * date group for every other value.
     */
    var islandType = DesktopIslandType.DATE
    /**
     * Set by the receiver; a later broadcast asks the binder to refresh only while this is true.
     */
    var isCharging = false

    var batteryReceiver: BroadcastReceiver? = null

    /**
     * initTimer cancels the previous timer before replacing it, so repeated setup calls leave one
     * running schedule.
     */
    var timer: Timer? = null
    var contextRef: WeakReference<Context>? = null
    /**
     * Set and cleared by broadcasts; while true, a charging broadcast no longer switches to CHARGE
     * and the refresh broadcast skips updateBinderState.
     */
    var isServiceConnected = false

    /**
     * One connection object serves every bindIslandService call; on connect the binder is cast to
     * DesktopIslandBinder, which throws if the service returns another binder type, and is then
     * held weakly.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decodeString(""))
            val binder = service as DesktopIslandServices.DesktopIslandBinder
            serviceBinderRef = WeakReference(binder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decodeString(""))
        }
    }

    /**
     * Opens DesktopIslandMainActivity with the saved pet key as its tag.
     */
    private fun onIslandTypeClicked(context: Context, v: View) {
        val key = getSelectedPet()
        DesktopIslandMainActivity.startWithTag(context, key)
    }

    /**
     * When this is null or cleared, updateBinderState and notifyBinderUpdate do nothing.
     */
    var serviceBinderRef: WeakReference<DesktopIslandServices.DesktopIslandBinder>? = null

    private val serviceBinder: DesktopIslandServices.DesktopIslandBinder? get() = serviceBinderRef?.get()


    /**
     * Resolves the saved pet key through PetEnumResolver; the Null pet hides the animation with
     * INVISIBLE, so its space is kept, while any other pet gets its images folder and animation
     * file set before playback starts.
     */
    private fun updatePet() {
        floatView?.run {
            val key = getSelectedPet()
            val ipe = PetEnumResolver.resolve(key)
            if (ipe == IslandPetEnum.Null) {
                // Lottie is invisible when no pet selected
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.INVISIBLE
            } else {
                // 显示灵动岛动物动画
                findViewById<LottieAnimationView>(R.id.islandPetLottie).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.islandPetLottie).setImageAssetsFolder(ipe.lottieImageAssets)
                findViewById<LottieAnimationView>(R.id.islandPetLottie).setAnimation(ipe.lottieFileName)
                findViewById<LottieAnimationView>(R.id.islandPetLottie).playAnimation()
            }
        }
    }

    private val floatView: ViewGroup? get() = floatViewRef?.get()

    /**
     * Sets the two groups to opposite visibilities, so only the date group shows; showChargeView
     * does the reverse.
     */
    private fun showDateView() {
        floatViewRef?.get()?.findViewById<ViewGroup>(R.id.islandTypeDate)?.visibility = View.VISIBLE
        floatViewRef?.get()?.findViewById<ViewGroup>(R.id.islandTypeCharge)?.visibility = View.INVISIBLE
    }

    private fun refreshView() {
        when (islandType) {
            DesktopIslandType.CHARGE -> showChargeView()
            else -> showDateView()
        }
    }

    private fun showChargeView() {
        floatViewRef?.get()?.findViewById<ViewGroup>(R.id.islandTypeCharge)?.visibility = View.VISIBLE
        floatViewRef?.get()?.findViewById<ViewGroup>(R.id.islandTypeDate)?.visibility = View.INVISIBLE
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; each call binds again with the same
     * connection object.
     */
    private fun bindIslandService(application: Application) {
        application.bindService(
            Intent(application, DesktopIslandServices::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * The first run comes 10000 ms after scheduling and then every 10000 ms; work is posted to the
     * UI thread because it changes views, and createFloatView fills the values at once so the
     * first 10 seconds are not blank.
     */
    private fun initTimer() {
        timer?.cancel()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnUiThread { updateDateCharge() }
                }
            }, 10000L, 10000L)
        }
    }

    private var floatViewRef: WeakReference<ViewGroup>? = null

    /**
     * The date text is today's date, formatted with the decoded pattern in Locale.CHINA, then one
     * space and the lunar date text. The battery level comes from BatteryManager capacity and
     * falls back to 50 when the app context or manager is missing; a level of 73 shows "73%" and
     * sets the progress bar to 73.
     */
    private fun updateDateCharge() {
        floatView?.run {
            // fill data
            val todayText = SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA).format(Date())
            val lunarDateText = MyAppWidgetHelper.getLunarDateText()
            findViewById<View>(R.id.islandTypeDate).findViewById<TextView>(R.id.tvDate).text = "$todayText $lunarDateText"

            val batteryManager = ChargeManager.appContextRef?.get()?.getSystemService(StringDecoder.decodeString("")) as BatteryManager?
            val level = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 50

            findViewById<View>(R.id.islandTypeCharge).findViewById<TextView>(R.id.progressText).text = "$level%"
            findViewById<View>(R.id.islandTypeCharge).findViewById<ProgressBar>(R.id.chargeProgress).progress = level
        }
    }

    /**
     * The previous receiver is unregistered first so a repeat setup does not deliver each
     * broadcast twice; the new receiver ignores every broadcast while the island is disabled.
     */
    private fun initBatteryListener(application: Application) {
        batteryReceiver?.run { application.unregisterReceiver(this) }
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (!isIslandEnabled()) return
                when (intent?.action) {
                    // Clears the charging flag and returns the island to the date view.
                    StringDecoder.decodeString("") -> {
                        isCharging = false
                        switchIslandType(DesktopIslandType.DATE)
                    }
                    // Only clears isServiceConnected.
                    StringDecoder.decodeString("") -> {
                        isServiceConnected = false
                        Tag.log(StringDecoder.decodeString(""))
                    }
                    // Marks charging; the switch to CHARGE is skipped while connected, and
                    // switchIslandType also drops it when auto show is off.
                    StringDecoder.decodeString("") -> {
                        isCharging = true

                        if (!isServiceConnected) {
                            switchIslandType(DesktopIslandType.CHARGE)
                        }
                    }
                    // Asks the binder to refresh only when charging and not connected.
                    StringDecoder.decodeString("") -> {
                        Tag.log(StringDecoder.decodeString(""))

                        if (isCharging && !isServiceConnected) {
                            updateBinderState()
                        }
                    }
                    // Marks connected and tells the binder to update.
                    StringDecoder.decodeString("") -> {
                        isServiceConnected = true
                        Tag.log(StringDecoder.decodeString(""))
                        notifyBinderUpdate()
                    }
                }
            }

        }
        // Eight action entries are added to the filter; an intent whose action matches none of the
        // branches above passes through the when without effect.
        batteryReceiver?.run {
            val filter = IntentFilter()
            filter.addAction(StringDecoder.decodeString(""))
            filter.addAction(StringDecoder.decodeString(""))
            filter.addAction(StringDecoder.decodeString(""))
            filter.addAction(StringDecoder.decodeString(""))
            filter.addAction(StringDecoder.decodeString(""))
            filter.addAction(StringDecoder.decodeString(""))
            filter.addAction(StringDecoder.decodeString(""))
            filter.addAction(StringDecoder.decodeString(""))
            application.registerReceiver(this, filter)
        }
    }

    /**
     * Inflated with no parent, and never stored in floatViewRef; a click listener is added only if
     * the layout contains the islandType child.
     */
    fun createIslandView(context: Context): ViewGroup {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float, null) as ViewGroup
        val layout = view.findViewById<ViewGroup>(R.id.islandType)
        if (layout != null) {
            layout.setOnClickListener {
                onIslandTypeClicked(context, it)
            }
        }
        return view
    }

    /**
     * floatViewRef must be replaced before refreshView, updatePet and updateDateCharge, because
     * all three read it. A saved bean applies one scale to both axes and moves the root view to
     * its x and y; without a saved bean the layout keeps its defaults.
     */
    fun createFloatView(context: Context): ViewGroup {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_desktop_island_for_float_background, null) as ViewGroup
        floatViewRef = WeakReference(view)
        refreshView()
        updatePet()
        updateDateCharge()
        getIslandBean()?.run {
            view.findViewById<ConstraintLayout>(R.id.desktopIslandRootView).apply {
                scaleX = this@run.scale
                scaleY = this@run.scale
                x = this@run.x
                y = this@run.y
            }
        }
        Tag.log(StringDecoder.decodeString(""))
        return view
    }

    /**
     * Defaults when nothing is saved: layout index 1, and alpha, offset and scale 0.5f.
     */
    fun setLayoutIndex(index: Int) { SPUtils.getInstance().put(layoutKey, index) }
    fun getLayoutIndex(): Int = SPUtils.getInstance().getInt(layoutKey, 1)

    fun setAlpha(value: Float) { SPUtils.getInstance().put(alphaKey, value) }
    fun getAlpha(): Float = SPUtils.getInstance().getFloat(alphaKey, 0.5f)

    fun setOffset(value: Float) { SPUtils.getInstance().put(offsetKey, value) }
    fun getOffset(): Float = SPUtils.getInstance().getFloat(offsetKey, 0.5f)

    fun setScale(value: Float) { SPUtils.getInstance().put(scaleKey, value) }
    fun getScale(): Float = SPUtils.getInstance().getFloat(scaleKey, 0.5f)

    fun savePetSelection(pet: String) { SPUtils.getInstance().put(selectedPetKey, pet) }
    /**
     * Returns an empty string when no pet was saved; callers pass it straight to the resolver or
     * activity.
     */
    fun getSelectedPet(): String {
        return SPUtils.getInstance().getString(selectedPetKey, "")
    }

    fun savePetUnlocked(pet: IslandPetEnum) { SPUtils.getInstance().put(petKeyPrefix + pet.petId, true) }
    /**
     * The Null pet counts as unlocked without reading preferences; other pets are locked until
     * savePetUnlocked stores true.
     */
    fun isPetUnlocked(pet: IslandPetEnum): Boolean {
        if (pet == IslandPetEnum.Null) {
            return true
        }
        return SPUtils.getInstance().getBoolean(petKeyPrefix + pet.petId, false)
    }

    fun markHintShown() { SPUtils.getInstance().put(hintShownKey, true) }
    fun resetHint() { SPUtils.getInstance().put(hintShownKey, false) }
    /**
     * Returns true until resetHint stores false.
     */
    fun getHintShown(): Boolean = SPUtils.getInstance().getBoolean(hintShownKey, true)

    fun markChargeTipShown() { SPUtils.getInstance().put(chargeTipKey, true) }
    fun hideChargeTip() { SPUtils.getInstance().put(chargeTipKey, false) }
    /**
     * Defaults to true until hideChargeTip stores false.
     */
    fun isChargeTipEnabled(): Boolean = SPUtils.getInstance().getBoolean(chargeTipKey, true)

    fun enableAutoShow() { SPUtils.getInstance().put(autoShowKey, true) }
    fun disableAutoShow() { SPUtils.getInstance().put(autoShowKey, false) }
    fun isAutoShowEnabled(): Boolean = SPUtils.getInstance().getBoolean(autoShowKey, true)

    fun showIsland() { SPUtils.getInstance().put(islandShownKey, true) }
    fun hideIsland() { SPUtils.getInstance().put(islandShownKey, false) }
    /**
     * Defaults to false, so attachApplication does no setup until showIsland, for example through
     * attachActivity, has stored true.
     */
    fun isIslandEnabled(): Boolean = SPUtils.getInstance().getBoolean(islandShownKey, false)

    /**
     * A missing or empty stored string gives null rather than a parse attempt.
     */
    fun getIslandBean(): DesktopIsLandBean? {
        val json = SPUtils.getInstance().getString(beanKey)
        return if (!TextUtils.isEmpty(json)) {
            GsonUtils.fromJson(json, DesktopIsLandBean::class.java)
        } else null
    }

    fun saveIslandBean(bean: DesktopIsLandBean) {
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(beanKey, json)
    }

    /**
     * A CHARGE request is dropped while auto show is disabled; DATE is always applied and shown at
     * once.
     */
    fun switchIslandType(type: DesktopIslandType) {
        if (type == DesktopIslandType.CHARGE && !isAutoShowEnabled()) return
        islandType = type
        refreshView()
    }

    fun updateBinderState() {
        serviceBinder?.refresh()
    }

    /**
     * Stores the enabled flag first, so the receiver reacts and later attachApplication calls also
     * set up, then runs the same setup against the activity's application.
     */
    fun attachActivity(activity: Activity) {
        showIsland()
        bindIslandService(activity.application)
        initBatteryListener(activity.application)
        initTimer()
    }

    /**
     * Keeps the application weakly, then sets up only if the island was enabled earlier.
     */
    fun attachApplication(application: Application) {
        contextRef = WeakReference(application)
        if (isIslandEnabled()) {
            bindIslandService(application)
            initBatteryListener(application)
            initTimer()
        }
    }

    /**
     * While enabled, a package containing any of four decoded fragments triggers a binder refresh;
     * the exact launcher package does nothing; every other package triggers notifyUpdate.
     */
    fun onForegroundAppChanged(pkg: String) {
        if (isIslandEnabled()) {
            val shouldUpdate = pkg.contains(StringDecoder.decodeString("")) ||
                    pkg.contains(StringDecoder.decodeString("")) ||
                    pkg.contains(StringDecoder.decodeString("")) ||
                    pkg.contains(StringDecoder.decodeString(""))
            if (shouldUpdate) {
                updateBinderState()
            } else if (pkg != launcherPackage) {
                notifyBinderUpdate()
            }
        }
    }

    /**
     * Same setup as attachActivity but neither checks nor stores the enabled flag.
     */
    fun setupIsland(application: Application) {
        bindIslandService(application)
        initBatteryListener(application)
        initTimer()
    }
    fun notifyBinderUpdate() { serviceBinder?.notifyUpdate() }
}
