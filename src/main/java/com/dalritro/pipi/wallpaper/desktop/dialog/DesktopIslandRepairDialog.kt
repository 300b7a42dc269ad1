/*
 * Bottom popup that lets the user repair two permissions used by the desktop island: drawing over
 * other apps and the accessibility service. On creation it reports which of the two are already
 * granted, registers a lifecycle observer on the host activity, and wires the two buttons. Each
 * button logs a click and, if its permission is still missing, sends the user to the matching
 * system screen. Whenever the activity reaches ON_START, the observer restyles both buttons from
 * the live permission state, so coming back from settings updates them. The observer is removed in
 * onDismiss, since the activity's lifecycle would otherwise keep holding it.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 描述：弹窗挂件权限 - 异常修复弹窗
 */
class DesktopIslandRepairDialog(
    var mActivity: AppCompatActivity,

    // 入口来源
    private val activityEnter: String = "",
    // 订单Id
    private val orderId: String = "",
    // 状态
    private val objectState: String = ""
) : BaseBottomPopupView(mActivity) {

    /**
     * Order matters here. Adding the observer while the activity is already started makes androidx
     * dispatch ON_START at once, so both buttons are styled before their click listeners are
     * bound.
     */
    override fun onCreate() {
        // 打开上报
        onEventPermissionRepairReport()
        // 生命周期，监听器
        mActivity.lifecycle.addObserver(observer)
        // 绑定点击事件
        onEvnetPermissionClick()
    }

    override fun onDismiss() {
        // Unregisters the observer so that later activity starts no longer restyle this dialog's
        // views or keep a reference to it.
        mActivity.lifecycle.removeObserver(observer)

        super.onDismiss()
    }

    // 布局id
    override fun getImplLayoutId() = R.layout.dialog_desktop_island_repair

    /**
     * Lookup cache keyed by view id, cleared in onDestroy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun findViewCached(id: Int): View? {
        // Only successful lookups are stored. An id that is not found returns null and is searched
        // again on the next call.
        if (viewCache[id] == null) {
            val findViewById = findViewById<View?>(id) ?: return null
            viewCache[id] = findViewById
        }
        return viewCache[id]
    }

    override fun onDestroy() {
        viewCache.clear()
    }

    //----------------------------------------------
    //- 逻辑代码
    //----------------------------------------------
    /**
     *  绑定点击事件
     */
    private fun onEvnetPermissionClick() {
        // 打开悬浮窗权限
        (findViewCached(R.id.tvFloat) as TextView).setOnClickListener {
            // Every click is reported, even when the permission is already granted and nothing
            // else happens.
            reportEvent(StringDecoder.decodeString(""))

            if (!hasOverlayPermission()) {
                // Flagged before leaving the app for the system overlay screen.
                AppLifecycleTracker.enableSkipNextAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Nothing to do here: the ON_START observer restyles the button when the
                    // activity starts again.
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decodeString(""))
                    }
                })
            }
        }
        // 打开无障碍权限
        (findViewCached(R.id.tvAccessible) as TextView).setOnClickListener {
            reportEvent(StringDecoder.decodeString(""))

            // Same pattern as the overlay button, but the accessibility settings are opened with
            // no result callback, so only the observer picks up the change.
            if (!DecorateManager.isAccessibilityServiceEnabled(mActivity)) {
                AppLifecycleTracker.enableSkipNextAd()
                DecorateManager.openSettings(mActivity)
            }
        }
    }

    // 生命周期，监听器
    private val observer = object : LifecycleObserver {
        // Runs on every ON_START of the host activity, including the immediate dispatch when added
        // to an already started one, and re-reads both permissions.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            // 无障碍权限
            updateAccessibleButton()
            // 悬浮窗权限
            updateFloatButton()
        }
    }

    /**
     *  无障碍权限刷新
     */
    private fun updateAccessibleButton(): Boolean {
        // Granted: applies the bbbbbb-named background with the granted text and colour, disables
        // clicking and returns true. Missing: applies the 28d4cf-named background with the pending
        // text, makes the button clickable again and returns false.
        return if (DecorateManager.isAccessibilityServiceEnabled(context)) {
            (findViewCached(R.id.tvAccessible) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            (findViewCached(R.id.tvAccessible) as TextView).setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            (findViewCached(R.id.tvAccessible) as TextView).text = StringDecoder.decodeString("")
            (findViewCached(R.id.tvAccessible) as TextView).isClickable = false
            true
        } else {
            (findViewCached(R.id.tvAccessible) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            (findViewCached(R.id.tvAccessible) as TextView).setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            (findViewCached(R.id.tvAccessible) as TextView).text = StringDecoder.decodeString("")
            (findViewCached(R.id.tvAccessible) as TextView).isClickable = true
            false
        }
    }


    /**
     *  悬浮窗权限刷新
     */
    private fun updateFloatButton(): Boolean {
        // Same two-state styling as updateAccessibleButton, but driven by hasOverlayPermission and
        // applied to tvFloat.
        return if (hasOverlayPermission()) {
            (findViewCached(R.id.tvFloat) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            (findViewCached(R.id.tvFloat) as TextView).setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            (findViewCached(R.id.tvFloat) as TextView).text = StringDecoder.decodeString("")
            (findViewCached(R.id.tvFloat) as TextView).isClickable = false
            true
        } else {
            (findViewCached(R.id.tvFloat) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            (findViewCached(R.id.tvFloat) as TextView).setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            (findViewCached(R.id.tvFloat) as TextView).text = StringDecoder.decodeString("")
            (findViewCached(R.id.tvFloat) as TextView).isClickable = true
            false
        }
    }

    /**
     *  检查是否有悬浮窗权限
     */
    private fun hasOverlayPermission(): Boolean {
        // Drawing over other apps is only a runtime permission from API 23 (M), so below that it
        // is treated as granted.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) true else PermissionUtils.isGrantedDrawOverlays()
    }

    //----------------------------------------------
    //- 打印
    //----------------------------------------------

    // 打开上报
    private fun onEventPermissionRepairReport() {
        var unReadPermission: String

        val isAccessibleGranted =
            DecorateManager.isAccessibilityServiceEnabled(mActivity)
        val isFloatGranted = hasOverlayPermission()

        // Picks one of four summaries: both granted, only overlay, only accessibility, or neither.
        // For example, accessibility on and overlay off fails the first two tests and takes the
        // third branch.
        unReadPermission = if (isAccessibleGranted && isFloatGranted) {
            StringDecoder.decodeString("")
        } else if (isFloatGranted) {
            StringDecoder.decodeString("")
        } else if (isAccessibleGranted) {
            StringDecoder.decodeString("")
        } else {
            StringDecoder.decodeString("")
        }

        // Show event: an empty result, a decoded page id, and the permission summary passed in the
        // rewardType slot.
        reportEvent(
            "",
            StringDecoder.decodeString(""),
            unReadPermission
        )
    }

    // 挂件权限异常修复弹窗展示、点击弹窗打点
    private fun reportEvent(
        objectResult: String,
        pageID: String = StringDecoder.decodeString(""),
        rewardType: String = ""
    ) {
        // Combines the per-call values with the constructor's objectState, activityEnter (as
        // cominghur7) and orderId (as cominghur8) into the event JSON, then sends it through
        // EventTracker.trackEvent.
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                objectResult,
                pageID,
                rewardType,
                objectState,
                cominghur7 = activityEnter,
                cominghur8 = orderId),
        )
    }
}
