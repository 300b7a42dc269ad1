/*
 * Walks the user through three charge permissions by type: 0 is draw over other apps, 1 is show on
 * lock screen, and 2 is background pop-ups. Type 0 goes through PermissionUtils with a callback.
 * Types 1 and 2 open the app's details settings, and when the user returns, onStart asks through
 * CheckPermissionDialog whether they enabled it. updateOpenState swaps a row's button for a check
 * image and saves flags through ChargeManager settings. onDestroy notifies ChargeManager's state
 * listener when all three are granted.
 */
package com.dalritro.pipi.wallpaper.charge

import com.lxj.xpopup.XPopup
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import unnamed.EventTracker
import unnamed.AppLifecycleTracker
import unnamed.StringDecoder

class PermissionForChargeActivity : BaseActivity() {

    /**
     * -1 means no settings trip is pending. A value of 1 or 2 records which setting the user was
     * sent to, and onStart reads it after the user returns.
     */
    var requestType = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_permission_for_charge
    }

    override fun initListeners() {
        super.initListeners( )
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvOpenFloatPermission).setOnClickListener {
            // The overlay request reports through its callback, so requestType goes back to -1 and
            // onStart shows no dialog after the system screen closes. Below API 23 nothing is
            // requested here.
            requestType = -1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Called before each jump to a system screen in this activity.
                AppLifecycleTracker.enableSkipNextAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        EventTracker.trackEvent(
                            StringDecoder.decodeString(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString("")
                            )
                        )
                        updateOpenState(0)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decodeString(""))
                    }

                })
            }
        }

        findViewById<TextView>(R.id.tvOpenLockShow).setOnClickListener {
            requestType = 1
            AppLifecycleTracker.enableSkipNextAd()
            PermissionUtils.launchAppDetailsSettings()
        }

        findViewById<TextView>(R.id.tvOpenPop).setOnClickListener {
            requestType = 2
            AppLifecycleTracker.enableSkipNextAd()
            PermissionUtils.launchAppDetailsSettings()
        }
    }

    override fun initData() {
        super.initData()
        val setting = ChargeManager.instance.getSettings()
        // Below API 23 the overlay permission needs no runtime grant, so row 0 is marked open at
        // once. Rows 1 and 2 are restored from flags saved in earlier visits, because the code
        // does not check them directly.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || PermissionUtils.isGrantedDrawOverlays()) {
            updateOpenState(0)
        }
        if (setting.lockShowPermission == true) {
            updateOpenState(1)
        }
        if (setting.backgroundPopPermission == true) {
            updateOpenState(2)
        }
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString("")
            )
        )
    }

    /**
     * Runs when the user comes back from settings. For example, tapping tvOpenLockShow sets
     * requestType to 1; on return a type 1 dialog appears, and choosing select 1 logs an event and
     * marks row 1 done. Any other select value leaves the row unchanged.
     */
    override fun onStart() {
        super.onStart()
        if (requestType == -1) return
        XPopup.Builder(this)
            .asCustom(CheckPermissionDialog(this, requestType).withCallBack(object : CheckPermissionDialog.PermissionCallBack {
                override fun onPermissionChoice(type: Int, select: Int) {
                    if (select == 1) {
                        when (type) {
                            1 -> {
                                EventTracker.trackEvent(
                                    StringDecoder.decodeString(""),
                                    EventTracker.buildEventJson(
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString("")
                                    )
                                )
                            }
                            2 -> {
                                EventTracker.trackEvent(
                                    StringDecoder.decodeString(""),
                                    EventTracker.buildEventJson(
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString("")
                                    )
                                )
                            }
                        }
                        updateOpenState(type)
                    }
                }
            }))
            .show()
        // Reset right after showing, so a later onStart with no new settings trip asks nothing.
        requestType = -1
    }

    /**
     * Type 0 changes only views, because the overlay grant is read from the system. Types 1 and 2
     * also set their stored flag. Any other type changes nothing on screen. Settings are saved on
     * every call, including for type 0.
     */
    fun updateOpenState(type: Int) {
        val setting = ChargeManager.instance.getSettings()
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.tvOpenFloatPermission).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenFloatOk).visibility = View.VISIBLE
            }

            1 -> {
                findViewById<TextView>(R.id.tvOpenLockShow).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenLockOk).visibility = View.VISIBLE
                setting.lockShowPermission = true
            }
            2 -> {
                findViewById<TextView>(R.id.tvOpenPop).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenPopOk).visibility = View.VISIBLE
                setting.backgroundPopPermission = true
            }
        }

        ChargeManager.instance.saveSettings(setting)
    }

    override fun onDestroy() {
        super.onDestroy()
        // From API 23 on, the listener is called only when the overlay is granted and both stored
        // flags are true. Below API 23 it is only cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val setting = ChargeManager.instance.getSettings()
            if (PermissionUtils.isGrantedDrawOverlays() && setting.backgroundPopPermission && setting.lockShowPermission) {
                ChargeManager.instance.stateListener?.onStateChanged()
            }
        }
        // Cleared whether or not it was called, so it fires at most once until it is set again.
        ChargeManager.instance.stateListener = null
    }
}
