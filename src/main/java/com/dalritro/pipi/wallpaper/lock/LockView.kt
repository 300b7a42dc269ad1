/*
 * LockView is a RelativeLayout that walks the user through setting up a text lock for a wallpaper.
 * It chains from the set button through an optional support dialog and reward ad, then to the
 * TextLockerView drawing steps, an optional password-protection dialog, and finally
 * TextLockManager.setTextLock, whose callback resets the view for another round. The flags
 * adShown, inDrawMode and pwdProtectSet record progress through that chain, and resetState clears
 * all of them. The setters return this so the host can chain them, and the listeners read
 * activity, bean and lockKey only when the user taps, so calling the setters right after
 * construction is enough.
 */
package com.dalritro.pipi.wallpaper.lock

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityNavigator
import unnamed.AdListenerAdapter
import unnamed.AdSlotPresenter
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.RefreshEvent
import unnamed.StringDecoder

/**
 * 文字锁设置视图
 */
class LockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Becomes true once the password-protection dialog has called back, so later passes through
     * checkPwdProtect go straight to setTextLock until resetState clears it.
     */
    private var pwdProtectSet = false
    /**
     * Host used for the support dialog, the reward ad and setTextLock; while it is null,
     * startEventAction and showRewardAd do nothing, so the ad path never reaches
     * checkTextLockState.
     */
    private var activity: Activity? = null
    private var wallPaperBean: WallPaperBean? = null
    /**
     * Set when the reward ad loads, so further taps on tvSet skip the dialog and ad within the
     * same setup cycle.
     */
    private var adShown = false
    /**
     * True after the second drawing is accepted; it makes checkTextLockState go to password
     * protection instead of back to draw mode.
     */
    private var inDrawMode = false
    /**
     * Passed only to TextLockManager.resolvePageLabel when building tracking events.
     */
    private var lockKey: String? = null

    /**
     * Created on first use, either in setupAppList or in refreshAppList, whichever comes first.
     */
    private val appIconAdapter by lazy { AppIconAdapter() }

    init {
        // Makes the layout consume taps that no child handles, which is what lets the root click
        // listener in initEvent fire.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_view, this)
        // The posted block runs after the constructor has returned. resetState runs before
        // setupAppList, so the adapter receives its data before it is attached, and the listeners
        // are wired only after the first refreshViews has set the voice checkbox.
        post {
            resetState()
            onLockSetupDone()
            setupAppList()
            initEvent()
        }
    }

    /**
     * 设置保护密码
     */
    private fun showSetPwdProtectDialog(ol: () -> Unit) {
        // The dialog's callback forwards to ol; whether and when it fires is decided by
        // PwdProtectDialog.
        XPopup.Builder(context).asCustom(PwdProtectDialog(context) { ol() })
            .show()
    }

    private fun showSelectAppDialog() {
        // After the dialog calls back, refreshAppList redraws the icon row from TextLockManager's
        // current list.
        XPopup.Builder(context).asCustom(
            TextLockSelectAppDialog(
                context,
                PageTag.DYNAMIC_DETAIL
            ) { refreshAppList() }
        )
            .show()
    }

    /**
     * 开启手势应用锁
     */
    private fun setTextLock() {
        // When TextLockManager signals completion, resetState returns the view to INPUT_TEXT and
        // clears the progress flags for the next setup.
        TextLockManager.setTextLock(activity, wallPaperBean) {
            resetState()
        }
    }

    private fun onLockSetupDone() {

    }

    /**
     * 显示手势锁引导
     */
    private fun showLottieAnimation() {
        // The guide animation appears at most once, as recorded through TextLockManager; tapping
        // it hides it again.
        val textLockManager = TextLockManager
        if (textLockManager.isGuideShown()) {
            return
        }
        findViewById<LottieAnimationView>(R.id.lav).visibility = VISIBLE
        textLockManager.markGuideShown()
    }

    /**
     * Shows the support-author dialog for the current bean and runs ol from the dialog's callback;
     * with no activity set, ol is never run.
     */
    private fun startEventAction(ol: () -> Unit) {
        activity?.let {
            val eventHelper = EventHelper()
            eventHelper.bean = wallPaperBean
            eventHelper.actionType = 11
            eventHelper.fromPage = StringDecoder.decodeString("")
            WallPaperModuleHelper.showSupportAuthorDialog(
                it, eventHelper
            ) { ol() }
        }
    }

    /**
     * 显示广告
     */
    private fun showRewardAd(ol: () -> Unit) {
        // Shows a progress bar, then loads AD_44024 with show-when-loaded enabled. ol runs from
        // onAdLoaded, so the lock flow continues as soon as the ad loads, not when it is
        // dismissed.
        activity?.let {
            AppStateManager.showProgressBar(StringDecoder.decodeString(""), 1)
            val presenter: AdSlotPresenter = AdSlotPresenter.Builder(AdTag.AD_44024).enableShowWhenLoaded()
                .withListener(object : AdListenerAdapter() {
                    override fun onAdLoaded(adPresenter: AdSlotPresenter) {
                        EventTracker.trackEvent(
                            StringDecoder.decodeString(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString("")
                            )
                        )
                        // Set before ol so a repeated tap on tvSet takes the adShown shortcut
                        // instead of loading another ad.
                        adShown = true
                        ol()
                    }

                    // On failure ol is not called, so the setup flow stops and the user has to tap
                    // tvSet again.
                    override fun onAdFailed(indent: AdSlotPresenter) {
                        AppStateManager.fetchAppConfig()
                    }

                    override fun onAdDismissed(adPresenter: AdSlotPresenter) {
                        AppStateManager.fetchAppConfig()
                    }

                    override fun onAdExposed(adPresenter: AdSlotPresenter) {
                        super.onAdExposed(adPresenter)
                        EventTracker.trackEvent(
                            StringDecoder.decodeString(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString("")
                            )
                        )
                    }
                }).build()
            // Loading is tied to the host activity captured by let.
            presenter.load(it)
        }
    }

    /**
     * Shows the protection dialog only on the first pass of a cycle; once pwdProtectSet is true,
     * the lock is set directly.
     */
    private fun checkPwdProtect() {
        if (!pwdProtectSet) {
            showSetPwdProtectDialog {
                pwdProtectSet = true
                setTextLock()
            }
        } else {
            setTextLock()
        }
    }

    private fun initEvent() {
        // Taps that land on the layout itself, outside any child, are only reported through Tag.
        setOnClickListener {
            Tag.report(StringDecoder.decodeString(""))
        }
        findViewById<LottieAnimationView>(R.id.lav).setOnClickListener {
            findViewById<LottieAnimationView>(R.id.lav).visibility = GONE
        }
        findViewById<ImageView>(R.id.imgTextLockGuide).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    wallPaperBean?.id.toString()
                )
            )
            ActivityNavigator.showTextLock(context)
        }
        findViewById<ImageView>(R.id.imgTextLockSet).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    wallPaperBean?.id.toString(),
                    TextLockManager.resolvePageLabel(lockKey)
                )
            )
            TextLockParameterActivity.start(context)
        }
        findViewById<TextView>(R.id.tvSet).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    wallPaperBean?.id.toString(),
                    TextLockManager.resolvePageLabel(lockKey)
                )
            )
            // A null or empty app list stops the flow with a toast before any ad or drawing step.
            if (TextLockManager.getAppList().isNullOrEmpty()) {
                ToastUtils.showShort(StringDecoder.decodeString(""))
                return@setOnClickListener
            }
            // contains is true only when the host is a DetailActivity whose pageIds includes 1; a
            // null pageIds counts as false.
            val detail = activity
            var contains = false
            if (detail is DetailActivity) {
                contains = detail.pageIds?.contains(1) == true
            }
            val privilege = AppStateManager.hasAnyPrivilege()
            // The ad is required only with no privilege, ads allowed and contains false. For
            // example, privilege=false, canShowAd=true, contains=false and adShown=false lead to
            // the support dialog, then the ad, then checkTextLockState; any other combination goes
            // straight to checkTextLockState.
            if (!privilege && AdManager.canShowAd() && !contains) {
                if (adShown) {
                    checkTextLockState()
                    return@setOnClickListener
                }
                startEventAction {
                    showRewardAd {
                        checkTextLockState()
                    }
                }
            } else {
                checkTextLockState()
            }
        }
        // Reacts to progress reported by TextLockerView; states not listed here are ignored.
        findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener {
            when(it) {
                // The second drawing was accepted, so the view is locked into CLOSE mode, the set
                // button is re-enabled, inDrawMode is recorded and the protection step starts.
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).text =
                        StringDecoder.decodeString("")
                    inDrawMode = true
                    findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.CLOSE)
                    enableSetButton()
                    //设置手势锁
                    checkPwdProtect()
                }
                // After the first drawing only the hint text changes; the view waits for the
                // confirming second drawing.
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).text =
                        StringDecoder.decodeString("")
                }
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            wallPaperBean?.id.toString()
                        )
                    )
                    findViewById<TextView>(R.id.tvHintInfo).text =
                        StringDecoder.decodeString("")
                }
                // Each text change in a cell posts a RefreshEvent on the default EventBus for any
                // subscribers.
                LockViewState.CELL_TEXT_CHANGE -> {
                    EventBus.getDefault().post(RefreshEvent())
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            wallPaperBean?.id.toString(),
                            TextLockManager.resolvePageLabel(lockKey)
                        )
                    )
                }
                else -> {}
            }
        }
        findViewById<TextView>(R.id.tvAddApp).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    wallPaperBean?.id.toString(),
                    TextLockManager.resolvePageLabel(lockKey)
                )
            )
            showSelectAppDialog()
        }
        // Toggling the checkbox records the service as running or stopped in TextLockManager.
        // refreshViews sets isChecked from that same flag, so a programmatic change also fires
        // this listener and records the same state again.
        findViewById<CheckBox>(R.id.cbTextLockVoice).setOnCheckedChangeListener { buttonView, isChecked ->
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    wallPaperBean?.id.toString(),
                    TextLockManager.resolvePageLabel(lockKey)
                )
            )
            if (isChecked) TextLockManager.markServiceRunning()
            else TextLockManager.markServiceStopped()
        }
        findViewById<CheckBox>(R.id.cbTextLockHome).setOnCheckedChangeListener { buttonView, isChecked ->
        }
    }

    /**
     * Undoes what showDrawLineMode does to tvSet, restoring its active background and
     * clickability.
     */
    private fun enableSetButton() {
        findViewById<TextView>(R.id.tvSet).setBackgroundResource(R.drawable.bg_common_button_c24)
        findViewById<TextView>(R.id.tvSet).isClickable = true
    }

    private fun setupAppList() {
        findViewById<RecyclerView>(R.id.rcvListApp).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rcvListApp).adapter = appIconAdapter
    }

    /**
     * Decision example: with a lock already set, it sets the lock again. With no lock,
     * inDrawMode=false and mode INPUT_TEXT, it shows the guide and switches to draw mode. With
     * inDrawMode=true, it goes to password protection.
     */
    private fun checkTextLockState() {
        if (TextLockManager.isTextLockSet()) {
            setTextLock()
            return
        }
        if (!inDrawMode) {
            // Only the INPUT_TEXT mode advances to drawing; in other modes with inDrawMode false,
            // the tap only prints a line.
            if (findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.INPUT_TEXT) {
                showLottieAnimation()
                showDrawLineMode()
            } else {
                println(StringDecoder.decodeString(""))
            }
        } else {
            checkPwdProtect()
        }
    }

    /**
     * Shows at most three icons and makes tv1 visible when more exist. For example, 5 apps show
     * the first 3 with tv1 visible, 3 apps show all 3 with tv1 invisible, and a null list leaves
     * the row unchanged.
     */
    private fun refreshAppList() {
        val list = TextLockManager.getAppList()
        if (list != null) {
            if (list.size > 3) {
                // The slice is copied into an ArrayList before it is handed to the adapter.
                appIconAdapter.setData(ArrayList(list.slice(0 until 3)))
                findViewById<TextView>(R.id.tv1).visibility = VISIBLE
            } else {
                appIconAdapter.setData(list)
                findViewById<TextView>(R.id.tv1).visibility = INVISIBLE
            }
        }
    }

    /**
     * On ACTION_DOWN in DRAW_LINE or CLOSE mode, it asks the parent not to intercept, so a
     * scrolling container does not take over the drawing gesture. The event is always passed on to
     * super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN
            && (findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.DRAW_LINE
                    || findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.CLOSE)
        ) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The bean's id is read only when tracking events are built; the bean itself is handed to the
     * support dialog and setTextLock.
     */
    fun setBean(bean: WallPaperBean?): LockView {
        this.wallPaperBean = bean
        return this
    }

    /**
     * 输入手势密码
     */
    fun showDrawLineMode() {
        // Besides switching TextLockerView to DRAW_LINE, this greys out tvSet and makes it
        // non-clickable, so taps on it are ignored until enableSetButton runs after the second
        // drawing.
        findViewById<TextView>(R.id.tvHintInfo).text =
            StringDecoder.decodeString("")
        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.DRAW_LINE)
        findViewById<TextView>(R.id.tvSet).setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        findViewById<TextView>(R.id.tvSet).isClickable = false
    }

    /**
     * Clears the ad, draw and protection flags, puts TextLockerView back into INPUT_TEXT with
     * tvSet enabled, and reloads the app list, checkbox and locker contents.
     */
    fun resetState() {
        this.adShown = false
        this.inDrawMode = false
        this.pwdProtectSet = false
        findViewById<TextView>(R.id.tvHintInfo).text =
            StringDecoder.decodeString("")
        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.INPUT_TEXT)
        enableSetButton()
        refreshViews()
    }

    /**
     * Used only to resolve the page label sent with tracking events.
     */
    fun setLockKey(lockKey: String?): LockView {
        this.lockKey = lockKey
        return this
    }

    /**
     * Must be set before the user taps tvSet, or the ad path and setTextLock have no host.
     */
    fun setActivity(activity: Activity?): LockView {
        this.activity = activity
        return this
    }

    /**
     * Pulls the app list and service flag from TextLockManager and resets the drawing in
     * TextLockerView.
     */
    fun refreshViews() {
        refreshAppList()
        findViewById<CheckBox>(R.id.cbTextLockVoice).isChecked =
            TextLockManager.isServiceRunning()
        findViewById<TextLockerView>(R.id.textLockView).reset()
    }
}
