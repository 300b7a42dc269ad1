/*
 * Shows a bottom popup that walks the user through granting two permissions, drawing over other
 * apps and an accessibility service, before running the listener. Each button tap sends an
 * analytics event through trackEvent, which adds the constructor's title, message and tip.
 * onCreate registers an observer on the host activity's lifecycle that restyles both buttons on
 * every ON_START, so they follow changes the user made in system settings. onDestroy reports the
 * final permission state and removes that observer.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.ActivityNavigator
import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.ZeroArgFunction

/**
 * 桌面灵动岛权限弹窗
 */
class DesktopIslandPermissionDialog(
    activity: AppCompatActivity,
    private val title: String = "",
    private val message: String = "",
    private val tip: String = "",
    val listener: ZeroArgFunction<Unit>
) : BaseBottomPopupView(activity) {

    /**
     * Kept so the observer is added in onCreate and removed in onDestroy on the same activity;
     * also passed to the accessibility checks.
     */
    var mActivity: AppCompatActivity = activity

    override fun onCreate() {
        // 弹窗显示时上报
        trackEvent("", StringDecoder.decodeString(""))
        // If the activity is already started, the lifecycle replays ON_START to the new observer,
        // so the buttons are styled right away.
        mActivity.lifecycle.addObserver(observer)

        // 设置点击事件
        setupClickListeners()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_desktop_island_permission

    /**
     * 设置点击事件
     */
    private fun setupClickListeners() {
        (findView(R.id.close) as ImageView).setOnClickListener {
            dismiss()
        }
        
        (findView(R.id.tvFloat) as TextView).setOnClickListener {
            trackEvent(StringDecoder.decodeString(""))
            // Asks only when the permission is missing. onGranted is empty because the ON_START
            // observer restyles the button when the activity starts again.
            if (!hasOverlayPermission()) {
                // Called just before control passes to a system settings screen, here and in the
                // accessibility branch.
                AppLifecycleTracker.enableSkipNextAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decodeString(""))
                    }
                })
            }
        }
        
        (findView(R.id.tvAccessible) as TextView).setOnClickListener {
            trackEvent(StringDecoder.decodeString(""))
            // Opens accessibility settings only while the service is still disabled.
            if (!DecorateManager.isAccessibilityServiceEnabled(mActivity)) {
                AppLifecycleTracker.enableSkipNextAd()
                DecorateManager.openSettings(mActivity)
            }
        }
        
        (findView(R.id.tvFloatGuide) as TextView).setOnClickListener {
            // The guide buttons open their screens whatever the permission state.
            ActivityNavigator.showFloat(context)
        }
        
        (findView(R.id.tvAccessibleGuide) as TextView).setOnClickListener {
            ActivityNavigator.showAccessible(context)
        }

        (findView(R.id.next) as TextView).setOnClickListener {
            trackEvent(StringDecoder.decodeString(""))
            // 检查两个权限是否都已开启
            if (DecorateManager.isAccessibilityServiceEnabled(mActivity) && hasOverlayPermission()) {
                listener.invoke()
                dismiss()
            } else {
                ToastUtils.showShort(StringDecoder.decodeString(""))
            }
        }
    }

    /**
     * 检查悬浮窗权限
     */
    private fun hasOverlayPermission(): Boolean {
        // Below API 23 there is no runtime overlay grant, so the permission counts as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 上报埋点
     */
    private fun trackEvent(
        action: String,
        actionType: String = StringDecoder.decodeString(""),
        controlResult: String = ""
    ) {
        // Each call sends the given action, action type and control result with this dialog's tip,
        // title and message, so callers pass only what differs.
        val eventTracker = EventTracker
        eventTracker.trackEvent(
            StringDecoder.decodeString(""),
            eventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur2 = action,
                cominghur3 = actionType,
                cominghur4 = controlResult,
                cominghur5 = tip,
                cominghur7 = title,
                cominghur8 = message
            )
        )
    }

    override fun onDestroy() {
        // Status is reported before the observer is removed and before the base teardown runs.
        reportPermissionStatus()
        mActivity.lifecycle.removeObserver(observer)
        super.onDestroy()
    }

    private fun reportPermissionStatus() {
        val accessibilityEnabled = DecorateManager.isAccessibilityServiceEnabled(mActivity)
        val overlayEnabled = hasOverlayPermission()

        // Branch order matters: the case with both permissions must come first, or a user with
        // both would be reported as overlay-only. For example, overlay granted with accessibility
        // off reaches the second branch, and neither granted reaches else.
        when {
            accessibilityEnabled && overlayEnabled -> {
                trackEvent(StringDecoder.decodeString(""), controlResult = StringDecoder.decodeString(""))
            }
            overlayEnabled -> {
                trackEvent(StringDecoder.decodeString(""), controlResult = StringDecoder.decodeString(""))
            }
            accessibilityEnabled -> {
                trackEvent(StringDecoder.decodeString(""), controlResult = StringDecoder.decodeString(""))
            }
            else -> {
                trackEvent(StringDecoder.decodeString(""), controlResult = StringDecoder.decodeString(""))
            }
        }
    }

    /**
     * The annotation-based observer API is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleButton()
            updateFloatButton()
        }
    }

    /**
     * 更新无障碍按钮状态
     */
    private fun updateAccessibleButton(): Boolean {
        // When the service is granted, the button switches to the ffbbbbbb drawable and stops
        // being clickable, so no second request can start. Otherwise the other drawable and
        // clickability come back.
        val isEnabled = DecorateManager.isAccessibilityServiceEnabled(context)
        if (isEnabled) {
            (findView(R.id.tvAccessible) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            (findView(R.id.tvAccessible) as TextView).setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            (findView(R.id.tvAccessible) as TextView).text = StringDecoder.decodeString("")
            (findView(R.id.tvAccessible) as TextView).isClickable = false
        } else {
            (findView(R.id.tvAccessible) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            (findView(R.id.tvAccessible) as TextView).setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            (findView(R.id.tvAccessible) as TextView).text = StringDecoder.decodeString("")
            (findView(R.id.tvAccessible) as TextView).isClickable = true
        }
        return isEnabled
    }

    /**
     * 更新悬浮窗按钮状态
     */
    private fun updateFloatButton(): Boolean {
        // Works like updateAccessibleButton, but for the overlay button and permission.
        val isEnabled = hasOverlayPermission()
        if (isEnabled) {
            (findView(R.id.tvFloat) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            (findView(R.id.tvFloat) as TextView).setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            (findView(R.id.tvFloat) as TextView).text = StringDecoder.decodeString("")
            (findView(R.id.tvFloat) as TextView).isClickable = false
        } else {
            (findView(R.id.tvFloat) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            (findView(R.id.tvFloat) as TextView).setTextColor(Color.parseColor(StringDecoder.decodeString("")))
            (findView(R.id.tvFloat) as TextView).text = StringDecoder.decodeString("")
            (findView(R.id.tvFloat) as TextView).isClickable = true
        }
        return isEnabled
    }

    /**
     * Maps each view id to the view found for it; entries stay until clearViews.
     */
    val cachedViews = mutableMapOf<Int, View>()

    override fun findView(id: Int): View? {
        // A failed lookup returns null from findView directly, so missing ids are never cached and
        // are searched again.
        return cachedViews.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }

    override fun clearViews() {
        cachedViews.clear()
    }
}
