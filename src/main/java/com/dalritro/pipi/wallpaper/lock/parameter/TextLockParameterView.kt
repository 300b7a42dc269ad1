/*
 * Builds the text-lock settings panel. It inflates its own layout, labels each row, seeds the two
 * checkboxes and the exempt-time hint from TextLockManager, then wires every row to a handler.
 * Each handler first records an event through trackEvent, then either flips a TextLockManager
 * flag, opens a settings page or permission request, or shows an XPopup dialog. refreshStatus
 * recolours and relabels the two permission rows from the current accessibility and overlay state,
 * so the host calls it again on each onStart to pick up changes made in system settings. The
 * constructors require an Activity context, which is kept for the dialogs.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import com.lxj.xpopup.XPopup
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockParameterView : RelativeLayout {

    /**
     * Assigned in every constructor path before anything reads it; the dialog handlers still fall
     * back to ActivityUtils.getTopActivity() when it is null.
     */
    private var activity: Activity? = null

    /**
     * The one- and two-argument constructors chain down to the three-argument one, so all of them
     * run the same init sequence.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Order matters: initViews inflates the layout first, because the other two steps look up
     * child views that only exist after inflation. States are seeded before listeners are bound,
     * so setting isChecked does not fire the change handlers. The cast throws ClassCastException
     * if the view is built with a non-Activity context.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        activity = context as Activity
        this.initViews()
        this.initSwitchStates()
        this.bindListeners()
    }


    /**
     * API 21+ constructor that must call the four-argument super, so it repeats the same init
     * order instead of delegating.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        activity = context as Activity
        this.initViews()
        this.initSwitchStates()
        this.bindListeners()
    }

    /**
     * Rows are included layouts that reuse the child ids checkBox, title and hint, so each row is
     * found first and its child is looked up inside it.
     */
    private fun bindListeners() {
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
            this.onAppLockChanged(buttonView, isChecked)
        }
        findViewById<View>(R.id.selectApp).setOnClickListener {
            this.onSelectAppClick(it)
        }

        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
            this.onLockSoundChanged(buttonView, isChecked)
        }

        findViewById<View>(R.id.appUsePermission).setOnClickListener {
            this.onAppUsePermissionClick(it)
        }

        findViewById<View>(R.id.windowPermission).setOnClickListener {
            this.onWindowPermissionClick(it)
        }

        findViewById<View>(R.id.unlockSetting).setOnClickListener {
            this.onUnlockSettingClick(it)
        }

        findViewById<View>(R.id.exemptDisturbTime).setOnClickListener {
            this.onExemptDisturbClick(it)
        }
    }

    /**
     * The app-lock box mirrors isTextLockActive and the lock-sound box mirrors isServiceRunning.
     * The exempt row's hint shows getLockSource. It then runs refreshStatus for the permission
     * rows.
     */
    private fun initSwitchStates() {
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox).apply {
            isChecked = TextLockManager.isTextLockActive()
        }
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint).apply {
            text = TextLockManager.getLockSource()
        }

        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox).apply {
            isChecked = TextLockManager.isServiceRunning()
        }

        this.refreshStatus()
    }

    /**
     * Inflates into this view as its parent, then sets each row's title, plus an explanation line
     * for the two permission rows.
     */
    private fun initViews() {
        inflate(context, R.layout.layout_text_lock_parameter, this)
        findViewById<View>(R.id.screenLockSwitch).findViewById<TextView>(R.id.title).text = StringDecoder.decodeString("")
        findViewById<View>(R.id.appLockSwitch).findViewById<TextView>(R.id.title).text = StringDecoder.decodeString("")
        findViewById<View>(R.id.selectApp).findViewById<TextView>(R.id.title).text = StringDecoder.decodeString("")
        findViewById<View>(R.id.lockSoundSwitch).findViewById<TextView>(R.id.title).text = StringDecoder.decodeString("")
        findViewById<View>(R.id.unlockSetting).findViewById<TextView>(R.id.title).text = StringDecoder.decodeString("")
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.title).text = StringDecoder.decodeString("")
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.title).text = StringDecoder.decodeString("")
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decodeString("")
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.title).text = StringDecoder.decodeString("")
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.titleExplain).text = StringDecoder.decodeString("")


    }

    /**
     * Back presses and outside touches do not dismiss the app picker. Its onUpdate does nothing,
     * so this panel shows no change after a selection.
     */
    private fun onSelectAppClick(view: View) {
        trackEvent(StringDecoder.decodeString(""))
        XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).dismissOnTouchOutside(false)
            .asCustom(
                TextLockSelectAppDialog(
                    activity = activity ?: ActivityUtils.getTopActivity(),
                    pageTag = PageTag.LOCK_SETTING_PARAMETER,
                    onUpdate = {}
                )
            )
            .show()
    }

    /**
     * Every event goes through one EventTracker call with a fixed event name and a JSON payload of
     * two fixed fields plus the caller's usefulness and remark; the remark has a default when
     * omitted.
     */
    private fun trackEvent(usefulness: String, action_remark: String = StringDecoder.decodeString("")) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                usefulness,
                action_remark
            )
        )
    }

    /**
     * Lets the host decide what closing does; the ?. skips wiring if the layout has no close
     * image.
     */
    fun setCloseEvent(event: (() -> Unit)) {
        findViewById<ImageView>(R.id.close)?.setOnClickListener {
            event.invoke()
        }
    }

    /**
     * Public so the host can re-run it. Each permission row's hint gets one colour and text when
     * granted and another when not. Accessibility state is checked with the context and overlay
     * state without it. It logs an event on every run, including the run from initSwitchStates.
     */
    fun refreshStatus() {
        if (TextLockManager.isAccessibilityServiceEnabled(context)) {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = StringDecoder.decodeString("")
        } else {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = StringDecoder.decodeString("")
        }

        if (TextLockManager.hasOverlayPermission()) {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text = StringDecoder.decodeString("")
        } else {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.text = StringDecoder.decodeString("")
        }


        trackEvent("", StringDecoder.decodeString(""))
    }

    /**
     * Checked maps to markServiceRunning and unchecked to markServiceStopped, which
     * initSwitchStates reads back through isServiceRunning.
     */
    private fun onLockSoundChanged(buttonView: CompoundButton, isChecked: Boolean) {
        trackEvent(StringDecoder.decodeString(""))
        if (isChecked) {
            TextLockManager.markServiceRunning()
        } else {
            TextLockManager.markServiceStopped()
        }
    }

    /**
     * Checked maps to markTextLockActive and unchecked to markTextLockInactive, which
     * initSwitchStates reads back through isTextLockActive.
     */
    private fun onAppLockChanged(buttonView: CompoundButton, isChecked: Boolean) {
        trackEvent(StringDecoder.decodeString(""))
        if (isChecked) {
            TextLockManager.markTextLockActive()
        } else {
            TextLockManager.markTextLockInactive()
        }
    }

    /**
     * Settings open only while the accessibility service is off; when it is on, the click is
     * logged and otherwise ignored. The row's hint changes on the next refreshStatus.
     */
    private fun onAppUsePermissionClick(view: View) {
        trackEvent(StringDecoder.decodeString(""))
        if (TextLockManager.isAccessibilityServiceEnabled(context)) {
            return
        } else {
            DecorateManager.openSettings(context)
        }
    }

    /**
     * When overlay permission is missing, it is requested through PermissionUtils, and a denial
     * shows a short toast. The row's hint is updated by the next refreshStatus.
     */
    private fun onWindowPermissionClick(view: View) {
        trackEvent(StringDecoder.decodeString(""))
        if (TextLockManager.hasOverlayPermission()) {
            return
        } else {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decodeString(""))
                }
            })
        }
    }

    /**
     * TextLockResetAct opens only when isTextLockSet is true; otherwise only a toast is shown.
     */
    private fun onUnlockSettingClick(view: View) {
        trackEvent(StringDecoder.decodeString(""))
        if (TextLockManager.isTextLockSet()) {
            TextLockResetAct.start(context)
        } else {
            ToastUtils.showShort(StringDecoder.decodeString(""))
        }
    }

    /**
     * Unlike the app picker, this dialog's onUpdate rereads getLockSource into the exempt row's
     * hint, so a new value shows as soon as the dialog reports a change.
     */
    private fun onExemptDisturbClick(view: View) {
        trackEvent(StringDecoder.decodeString(""))
        XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).dismissOnTouchOutside(false)
            .asCustom(
                TextLockExemptDisturbTimeDialog(
                    activity = activity ?: ActivityUtils.getTopActivity(),
                    onUpdate = {
                        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint).apply {
                            text = TextLockManager.getLockSource()
                        }
                    }
                )
            )
            .show()
    }
}
