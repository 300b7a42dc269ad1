/*
 * Shows a bottom popup with two permission entries, one for drawing overlays and one for an
 * accessibility service, each styled to show whether it is granted. Tapping an ungranted entry
 * logs an event, calls AppLifecycleTracker.enableSkipNextAd, plays a voice hint and opens the
 * matching system screen. When the host activity resumes, the lifecycle observer calls
 * checkAndDismiss, which re-reads both states and, once both are on, calls callBack(200) and
 * closes the popup. onCreate registers that observer only for an AppCompatActivity host, and
 * onDestroy logs which permissions ended up granted before removing it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 文本锁屏权限设置弹窗
 * 包含浮窗权限和屏蔽广告（无障碍服务）权限设置入口
 */
class Permission4TextLockDialog(mContext: Activity, callBack: (Int) -> Unit) : BaseBottomPopupView(mContext) {

    /**
     * Views looked up by id, filled lazily by findCachedViewById and kept until clearViewCache;
     * ids that resolve to no view are not stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    var mContext: Activity = mContext
    var callBack: (Int) -> Unit = callBack

    /**
     * A single instance is kept, so removeObserver in onDestroy receives the same object that
     * onCreate added.
     */
    val observer: LifecycleObserver by lazy {
        object : LifecycleObserver {
            // 从设置页返回时刷新权限状态
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // Opening a settings screen takes the host out of the foreground, so its resume is
                // the first point where a newly granted permission can be seen.
                checkAndDismiss()
            }
        }
    }

    companion object {
        /**
         * A static helper that takes the dialog explicitly; tapping an entry that is already
         * granted does nothing.
         */
        private fun onFloatPermissionClick(dialog: Permission4TextLockDialog, view: View) {
            if (!dialog.isFloatPermissionGranted()) {
                // 跳转到浮窗权限授权界面
                val details = EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                EventTracker.trackEvent(StringDecoder.decodeString(""), details)

                AppLifecycleTracker.enableSkipNextAd()
                VoiceHintHelper.instance.playHint(dialog.mContext, VoiceHintHelper.SceneType.FLOAT)

                // Only a denial is handled, with a toast; a grant is picked up later by the
                // ON_RESUME observer through checkAndDismiss.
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
         * Follows the same flow as onFloatPermissionClick for the accessibility service, but reads
         * its state from DecorateManager and opens settings through it; no result comes back here,
         * so there is no denial toast.
         */
        private fun onAdPermissionClick(dialog: Permission4TextLockDialog, view: View) {
            val accessibilityHelper = DecorateManager
            val isAccessibilityEnabled = accessibilityHelper.isAccessibilityServiceEnabled(dialog.mContext)

            if (!isAccessibilityEnabled) {
                // 跳转到无障碍服务设置界面
                val details = EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                EventTracker.trackEvent(StringDecoder.decodeString(""), details)

                AppLifecycleTracker.enableSkipNextAd()
                VoiceHintHelper.instance.playHint(dialog.mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)

                accessibilityHelper.openSettings(dialog.mContext)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_text_lock
    }

    override fun onCreate() {
        // If the host is not an AppCompatActivity, no observer is added, so the entries never
        // refresh after a grant and the popup never closes itself.
        super.onCreate()

        // 注册生命周期观察者
        if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        }

        // 初始化UI状态
        updateAdPermissionView()
        updateFloatPermissionView()

        // 浮窗权限点击事件
        (findCachedViewById(R.id.tvFloatPermission) as TextView).setOnClickListener {
            onFloatPermissionClick(this, it)
        }

        // 屏蔽广告权限点击事件
        (findCachedViewById(R.id.tvAdPermission) as TextView).setOnClickListener {
            onAdPermissionClick(this, it)
        }

        // 关闭按钮
        (findCachedViewById(R.id.imgClose) as ImageView).setOnClickListener {
            onCloseClick(this, it)
        }
    }

    private fun onCloseClick(dialog: Permission4TextLockDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * 提供当前弹窗的权限状态给外部
     */
    fun isAllPermissionsGranted(): Boolean {
        // Reads both states fresh without restyling any views, unlike the update methods, so it is
        // safe to call before the layout exists.
        return isFloatPermissionGranted() && DecorateManager.isAccessibilityServiceEnabled(mContext)
    }

    /**
     * 更新广告屏蔽权限view
     */
    private fun updateAdPermissionView(): Boolean {
        // A granted entry gets the grey-bordered background and a parsed colour, and an ungranted
        // one gets the theme background and bg_common_button. The state is returned so that
        // callers can refresh the view and read the state in one call.
        val accessibilityHelper = DecorateManager
        val isEnabled = accessibilityHelper.isAccessibilityServiceEnabled(mContext)
        if (isEnabled) {
            (findCachedViewById(R.id.tvAdPermission) as TextView).setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            (findCachedViewById(R.id.tvAdPermission) as TextView).text = StringDecoder.decodeString("")
            (findCachedViewById(R.id.tvAdPermission) as TextView).setTextColor(Color.parseColor(StringDecoder.decodeString("")))
        } else {
            (findCachedViewById(R.id.tvAdPermission) as TextView).setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            (findCachedViewById(R.id.tvAdPermission) as TextView).text = StringDecoder.decodeString("")
            (findCachedViewById(R.id.tvAdPermission) as TextView).setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }
        return isEnabled
    }

    /**
     * 更新浮窗权限view
     */
    private fun updateFloatPermissionView(): Boolean {
        // Mirrors updateAdPermissionView for tvFloatPermission, using the same two styles.
        val isGranted = isFloatPermissionGranted()
        if (isGranted) {
            (findCachedViewById(R.id.tvFloatPermission) as TextView).setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            (findCachedViewById(R.id.tvFloatPermission) as TextView).text = StringDecoder.decodeString("")
            (findCachedViewById(R.id.tvFloatPermission) as TextView).setTextColor(Color.parseColor(StringDecoder.decodeString("")))
        } else {
            (findCachedViewById(R.id.tvFloatPermission) as TextView).setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            (findCachedViewById(R.id.tvFloatPermission) as TextView).text = StringDecoder.decodeString("")
            (findCachedViewById(R.id.tvFloatPermission) as TextView).setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }
        return isGranted
    }

    /**
     * 判断浮窗权限是否已授予
     */
    private fun isFloatPermissionGranted(): Boolean {
        // Overlay permission became a runtime grant only from API 23 (M); on earlier versions it
        // is counted as granted, so there only the accessibility entry can block completion.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.isGrantedDrawOverlays()
        } else {
            true
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Logged on every dismissal, whether it comes from the close button, from a full grant in
        // checkAndDismiss or from any other call to dismiss.
        val details = EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        EventTracker.trackEvent(StringDecoder.decodeString(""), details)
    }

    override fun onDestroy() {
        super.onDestroy()

        // 记录最终状态
        val adGranted = updateAdPermissionView()
        // The views are refreshed here only to read the final state for the event below.
        val floatGranted = updateFloatPermissionView()

        // Maps the pair to one detail value. For example, accessibility on with overlay off fails
        // the first test and takes the adGranted branch.
        val detail = if (adGranted && floatGranted) {
            StringDecoder.decodeString("")
        } else if (adGranted) {
            StringDecoder.decodeString("")
        } else if (floatGranted) {
            StringDecoder.decodeString("")
        } else {
            StringDecoder.decodeString("")
        }

        val details = EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), detail)
        EventTracker.trackEvent(StringDecoder.decodeString(""), details)

        // 移除生命周期观察者
        if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        }
    }

    /**
     * 权限状态返回，更新UI，并检查权限状态
     */
    private fun checkAndDismiss() {
        // Granting only one permission restyles that entry but keeps the popup open.
        val adGranted = updateAdPermissionView()
        val floatGranted = updateFloatPermissionView()
        if (adGranted && floatGranted) {
            // 全部授权成功，回调并关闭弹窗
            callBack(200)
            dismiss()
        }
    }
    override fun findCachedViewById(i: Int): View? {
        // When findViewById returns null, the return inside the lambda leaves the function before
        // getOrPut stores anything, so a missing id yields null and is searched again on the next
        // call.
        return viewCache.getOrPut(i) {
            findViewById<View?>(i) ?: return null
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
