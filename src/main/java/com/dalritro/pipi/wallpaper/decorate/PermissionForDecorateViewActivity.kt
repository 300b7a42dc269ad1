/*
 * Shows a setup page for two permissions, drawing over other apps and an accessibility service,
 * and keeps each card's look in step with whether that permission is currently granted. onStart
 * re-checks both permissions each time the page returns to the foreground. It repaints the cards
 * through updateAccessibleState and updateFloatState, and closes the page once both are granted.
 * Tapping a card's button sends the user to the system screen for that permission, and only the
 * next onStart picks up the result. Back presses may be caught by a retain dialog on some ROMs,
 * and onDestroy reports the final outcome to DecorateManager.
 */
package com.dalritro.pipi.wallpaper.decorate

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.ActivityNavigator
import unnamed.AppLifecycleTracker
import unnamed.ValueListener
import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.LinkOpener
import unnamed.StringDecoder

/**
 * 装饰权限页Activity
 * 提供悬浮窗权限和无障碍服务的开启界面
 */
class PermissionForDecorateViewActivity : BaseActivity() {

    // 核心逻辑
    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    private fun updateAccessibleState(): Boolean {
        // Reads the service state once, and that one value drives the branch and the return value,
        // so onStart can decide whether to close without querying again.
        val hasAccessiblePermission = isAccessibilityServiceEnabledForDecorate()
        if (hasAccessiblePermission) {
            (findCachedView(R.id.clAccessible) as ConstraintLayout).apply {
                // Granted card: white background, black icon, and a grant badge image in place of
                // the button text.
                setBackgroundResource(R.drawable.bg_white_c16)
            }
            (findCachedView(R.id.img21) as ImageView).apply {
                setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            }
            (findCachedView(R.id.tv21) as TextView).apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            (findCachedView(R.id.tv22) as TextView).apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                text = StringDecoder.decode("")
            }
            (findCachedView(R.id.tvAccessible) as TextView).apply {
                setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
                text = ""
                // Turning off clickability stops taps on a permission that is already on.
                // onAccessibleClick also re-checks the state, so a tap could not send the user to
                // settings a second time anyway.
                isClickable = false
            }
            // Runs on every onStart while the service is on, so this event is sent each time the
            // page comes back to the foreground, not only at the moment of granting.
            logAccessibleGranted()
        } else {
            (findCachedView(R.id.clAccessible) as ConstraintLayout).apply {
                setBackgroundResource(R.drawable.bg_5687ff_c16)
            }
            (findCachedView(R.id.img21) as ImageView).apply {
                setImageResource(R.mipmap.ic_permission_decorate_accessible)
            }
            (findCachedView(R.id.tv21) as TextView).apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            (findCachedView(R.id.tv22) as TextView).apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                // SpanUtils applies setForegroundColor to the segment appended just before it, so
                // only the app name gets the highlight colour and the text on either side stays
                // plain.
                text = SpanUtils.with(this)
                    .append(StringDecoder.decode(""))
                    .append("${this@PermissionForDecorateViewActivity.resources.getString(R.string.app_name)}")
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .append(StringDecoder.decode(""))
                    .create()
            }
            (findCachedView(R.id.tvAccessible) as TextView).apply {
                setBackgroundResource(R.drawable.bg_white_c16)
                text = StringDecoder.decode("")
                // Clicks are turned back on here because an earlier onStart may have turned them
                // off, for example if the service was switched off in settings after being
                // granted.
                isClickable = true
            }
        }

        return hasAccessiblePermission
    }

    /**
     * Sends the same shape of event as the overlay-grant branch of updateFloatState, which makes
     * its call inline instead.
     */
    private fun logAccessibleGranted() {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    /**
     * 根据是否授权权限对应的显示方式
     */
    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    private fun updateFloatState(): Boolean {
        // Mirrors updateAccessibleState for the overlay card, using the clFloat, img31, tv31, tv32
        // and tvFloat views, and returns the state for onStart.
        val isGrantedDrawOverlays = isFloatPermissionGranted()
        if (isGrantedDrawOverlays) {
            (findCachedView(R.id.clFloat) as ConstraintLayout).apply {
                setBackgroundResource(R.drawable.bg_white_c16)
            }
            (findCachedView(R.id.img31) as ImageView).apply {
                setImageResource(R.mipmap.ic_permission_decorate_float_black)
            }
            (findCachedView(R.id.tv31) as TextView).apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            (findCachedView(R.id.tv32) as TextView).apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                text = StringDecoder.decode("")
            }
            (findCachedView(R.id.tvFloat) as TextView).apply {
                setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
                text = ""
                isClickable = false
            }
            // Like logAccessibleGranted, this fires on each onStart while the overlay permission
            // stays granted.
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        } else {
            (findCachedView(R.id.clFloat) as ConstraintLayout).apply {
                setBackgroundResource(R.drawable.bg_5687ff_c16)
            }
            (findCachedView(R.id.img31) as ImageView).apply {
                setImageResource(R.mipmap.ic_permission_decorate_float)
            }
            (findCachedView(R.id.tv31) as TextView).apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
            (findCachedView(R.id.tv32) as TextView).apply {
                setTextColor(Color.parseColor(StringDecoder.decode("")))
                text = SpanUtils.with(this)
                    .append(StringDecoder.decode(""))
                    .append("${this@PermissionForDecorateViewActivity.resources.getString(R.string.app_name)}")
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .append(StringDecoder.decode(""))
                    .create()
            }

            (findCachedView(R.id.tvFloat) as TextView).apply {
                setBackgroundResource(R.drawable.bg_white_c16)
                text = StringDecoder.decode("")
                isClickable = true
            }
        }
        return isGrantedDrawOverlays
    }

    /**
     * 无障碍服务是否开启
     */
    private fun isAccessibilityServiceEnabledForDecorate(): Boolean =
        DecorateManager.isAccessibilityServiceEnabled(this)



    /**
     * 悬浮窗权限是否授权
     */
    private fun isFloatPermissionGranted(): Boolean =
        Build.VERSION.SDK_INT < 23 || PermissionUtils.isGrantedDrawOverlays()

    // ----------------------- UI组件 -----------------------
    private val viewCache = mutableMapOf<Int, View>()

    // ----------------------- 权限逻辑 -----------------------
    fun isAllPermissionsGranted() = isFloatPermissionGranted() &&
        isAccessibilityServiceEnabledForDecorate()

    // 事件处理
    fun handleBackPress() {
        // Only Huawei, Oppo, Vivo, Xiaomi and one further ROM name get the retain dialog, and only
        // while at least one permission is missing. Every other case leaves through the normal
        // back path.
        if (isSpecialRom() && !isAllPermissionsGranted()) {
            showRetainDialog()
        } else {
            // Calls the base implementation directly, because this class's own onBackPressed would
            // route back into handleBackPress and loop.
            super.onBackPressed()
        }
    }

    private fun showRetainDialog() {
        XPopup.Builder(this)
            .asCustom(RetainUser4DecoratePermissionDialog(this, object: ValueListener<RetainUser4DecoratePermissionDialog.EventType>{
                override fun call(eventType: RetainUser4DecoratePermissionDialog.EventType) {
                    // Only COURSE and BACK are acted on; any other event type leaves the page
                    // open.
                    when (eventType) {
                        RetainUser4DecoratePermissionDialog.EventType.COURSE -> showCourseDialog()
                        // finish() skips the back check, so choosing BACK closes the page even
                        // while permissions are missing.
                        RetainUser4DecoratePermissionDialog.EventType.BACK -> finish()
                        else -> {}
                    }
                }
            }))
        .show()
    }

    private fun showCourseDialog() {
        ActivityNavigator.showDecorate(this)
    }

    /**
     * 是否是特殊ROM
     */
    fun isSpecialRom(): Boolean {
        // Logs the ROM name on every call, which happens on each back press.
        Tag.log(StringDecoder.decode("") + RomUtils.getRomInfo().name)
        // The name comparison is plain string equality, so only an exact match counts, while the
        // other ROMs are recognised through the RomUtils helpers.
        return RomUtils.isHuawei() || StringDecoder.decode("") == RomUtils.getRomInfo().name || RomUtils.isOppo() || RomUtils.isVivo() || RomUtils.isXiaomi()
    }

    override fun onBackPressed() {
        // Routed through handleBackPress so the system back key and the title-bar back button
        // share one decision.
        handleBackPress()
    }

    override fun onDestroy() {
        super.onDestroy()

        // 当用户完成授权流程时，通过DecorateManager通知权限授予
        if (isAllPermissionsGranted()) {
            // Permissions are read again at destruction, so the outcome reflects their state at
            // that moment. Every destroy makes exactly one of the two DecorateManager calls.
            DecorateManager.notifyPermissionGranted()
        } else {
            DecorateManager.clearPermissionCallback()
        }
    }

    // 生命周期
    override fun onStart() {
        super.onStart()
        // Page-view event, sent on every start. Unlike the other events here, its third field is
        // passed as null.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                StringDecoder.decode("")
            )
        )
        val isGrantedAccessibleService = updateAccessibleState()
        val isGrantedDrawOverlays = updateFloatState()
        // Both must be true; with only one granted the page stays open so the other card can still
        // be used.
        if (isGrantedAccessibleService && isGrantedDrawOverlays) {
            // Closing here leads to onDestroy, which then finds both permissions granted and calls
            // notifyPermissionGranted.
            finish()
        }
    }

    override fun initView() {
        // The tv22 and tv32 text set below is replaced by updateAccessibleState and
        // updateFloatState in both of their branches, so it only shows until those run.
        super.initView()
        (findCachedView(R.id.tv22) as TextView).text = StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode("")
        (findCachedView(R.id.tv32) as TextView).text = StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode("")
        (findCachedView(R.id.tvTitle) as TextView).text = StringDecoder.decode("")
    }

    override fun initListeners() {
        (findCachedView(R.id.llBackTitle) as LinearLayout?)?.apply {
            // The back bar is looked up with a nullable cast and a safe call, so a layout without
            // llBackTitle simply gets no listener.
            setOnClickListener { onBackClick() }
        }

        (findCachedView(R.id.tvFloat) as TextView).setOnClickListener { onFloatClick() }
        (findCachedView(R.id.tvAccessible) as TextView).setOnClickListener { onAccessibleClick() }
        (findCachedView(R.id.tvQQGroup) as TextView).setOnClickListener { onQqGroupClick() }
        (findCachedView(R.id.tvCourse) as TextView).setOnClickListener { onCourseClick() }
    }

    // 事件处理
    private fun onBackClick() {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        // Tracks the tap first, then uses the same back logic as the hardware key, so the retain
        // dialog can still stop the exit.
        handleBackPress()
    }

    private fun onFloatClick() {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Below API 23 isFloatPermissionGranted reports true, so the tap does nothing there; on
        // those versions drawing over other apps is not a runtime permission.
        if (!isFloatPermissionGranted()) {
            // Called before each hand-off to a system settings screen, here and in
            // onAccessibleClick.
            AppLifecycleTracker.enableSkipNextAd()

            // 显示语音提示
            VoiceHintHelper.showVoiceHint(this@PermissionForDecorateViewActivity, VoiceHintHelper.SceneType.FLOAT)
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                // Left empty because onStart repaints the card when the user comes back from the
                // overlay settings screen.
                override fun onGranted() {
                }

                override fun onDenied() {
                    // On denial the user gets a short toast and the card stays in its not-granted
                    // look.
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

            })
        }
    }

    private fun onAccessibleClick() {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // 检查当前无障碍服务状态
        val isEnabled = DecorateManager.isAccessibilityServiceEnabled(this@PermissionForDecorateViewActivity)
        // Same check as isAccessibilityServiceEnabledForDecorate, made directly; when the service
        // is already on, the tap only records the event.
        if (!isEnabled) {
            AppLifecycleTracker.enableSkipNextAd()

            // 显示语音提示
            VoiceHintHelper.showVoiceHint(this@PermissionForDecorateViewActivity, VoiceHintHelper.SceneType.ACCESSIBILITY)

            // 使用DecorateManager打开无障碍设置页面
            DecorateManager.openSettings(this)
        }
    }

    private fun onQqGroupClick() {
        LinkOpener.handleLinkClick(this@PermissionForDecorateViewActivity, LinkType.QQ_GROUP)
    }

    private fun onCourseClick() {
        // Starts Course4DecorateAct directly, whereas the retain dialog's COURSE choice goes
        // through ActivityNavigator.showDecorate.
        startActivity(Intent(this, Course4DecorateAct::class.java))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_permission_for_decorate_view
    }


    override fun clearViewCache() {
        // Drops every cached view, so findCachedView looks each one up again from the current
        // layout on its next use.
        viewCache.clear()
    }

    override fun findCachedView(id: Int): View? {
        // A hit returns the stored view. A miss calls findViewById, and if that yields null the
        // non-local return exits before getOrPut stores anything, so missing ids are never cached
        // and are searched again on each call.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
}
