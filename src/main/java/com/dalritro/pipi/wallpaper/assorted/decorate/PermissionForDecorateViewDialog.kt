/*
 * Bottom popup that guides the user through overlay permission and the DecorateManager
 * accessibility service, then runs the caller's listener. Each of the two update methods restyles
 * its row to a granted or ungranted look and returns whether that grant holds, and onStart
 * refreshes both rows. Tapping an ungranted item sends the user to a system settings screen. Once
 * both grants hold, the listener runs when the popup is shown or when an item is tapped.
 * getImplLayoutId supplies the layout and onCreate wires the clicks.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

import unnamed.AppLifecycleTracker
import unnamed.DecorateManager
import unnamed.StringDecoder

/**
 * listener is the action to run once both grants hold; AssortedDecorate passes its applyDecorate
 * call for the chosen bean here.
 */
class PermissionForDecorateViewDialog(activity: Activity, val listener: () -> Unit) : BaseBottomPopupView(activity) {

    var mContext: Activity = activity

    /**
     * Called from onCreate, after XPopup has inflated the layout from getImplLayoutId, so every
     * looked-up id exists.
     */
    override fun bindClickListeners() {
        this.findViewById<TextView>(R.id.tvFloat).setOnClickListener { onFloatClick(it) }
        this.findViewById<TextView>(R.id.tvAccessible).setOnClickListener { onAccessibleClick(it) }
        this.findViewById<TextView>(R.id.tvCourse).setOnClickListener { openCourse(it) }
        this.findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(it) }
    }

    /**
     * Returns true when overlays are allowed. The granted branch gives the row a white background,
     * a black icon and a grant image on the button, and makes the button unclickable. The
     * ungranted branch uses the blue background, writes a span holding the app name into tv32 and
     * makes the button clickable again.
     */
    private fun updateFloatItem(): Boolean {
        //悬浮窗权限
        return if (isFloatPermissionGranted()) {
            findViewById<ConstraintLayout>(R.id.clFloat)
                    .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31)
                    .setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31)
                    .setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32)
                    .setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat)
                    .setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            // Text is cleared so only the grant background image shows on the button.
            findViewById<TextView>(R.id.tvFloat).text = ""
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            true
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat)
                    .setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31)
                    .setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31)
                    .setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32)
                    .setTextColor(Color.parseColor(StringDecoder.decode("")))
            // In SpanUtils, setForegroundColor styles the piece appended just before it, so only
            // the app name gets that color.
            val sb = SpanUtils.with(findViewById<TextView>(R.id.tv32))
                    .append(StringDecoder.decode(""))
                    .append(resources.getString(R.string.app_name))
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .append(StringDecoder.decode(""))
                    .create()
            findViewById<TextView>(R.id.tv32).text = sb
            findViewById<TextView>(R.id.tvFloat)
                    .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            false
        }
    }

    /**
     * Same pattern as updateFloatItem for the accessibility row and its 2x view ids. It returns
     * true when DecorateManager reports the service enabled, and it checks with the view's own
     * context rather than mContext.
     */
    private fun updateAccessibleItem(): Boolean {
        //无障碍权限
        return if (DecorateManager.isAccessibilityServiceEnabled(context)) {
            findViewById<ConstraintLayout>(R.id.clAccessible)
                    .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21)
                    .setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21)
                    .setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22)
                    .setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible)
                    .setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            true
        } else {

            findViewById<ConstraintLayout>(R.id.clAccessible)
                    .setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21)
                    .setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21)
                    .setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22)
                    .setTextColor(Color.parseColor(StringDecoder.decode("")))

            val sb = SpanUtils.with(findViewById<TextView>(R.id.tv22))
                    .append(StringDecoder.decode(""))
                    .append("" + resources.getString(R.string.app_name) + "")
                    .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                    .append(StringDecoder.decode(""))
                    .create()
            findViewById<TextView>(R.id.tv22).text = sb
            findViewById<TextView>(R.id.tvAccessible)
                    .setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            false
        }
    }

    /**
     * When overlays are not allowed, PermissionUtils opens the system grant screen; a denial shows
     * a short toast, and a grant does nothing in this callback because onStart restyles the row.
     * When overlays are allowed, the listener runs and the popup closes only if canDecorate also
     * sees the accessibility service, so with that still missing the tap does nothing.
     */
    private fun onFloatClick(view: View) {
        if (!isFloatPermissionGranted()) {
            // Called before the app leaves for the settings screen, so it runs while this activity
            // is still in front.
            AppLifecycleTracker.enableSkipNextAd()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        } else {
            if (AssortedDecorate.canDecorate(mContext)) {
                listener()
                dismiss()
            }
        }
    }

    /**
     * Mirrors onFloatClick for accessibility: it opens DecorateManager's settings when the check
     * fails, and otherwise runs the listener and dismisses only when canDecorate confirms both
     * grants.
     */
    private fun onAccessibleClick(view: View) {
        if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
            AppLifecycleTracker.enableSkipNextAd()
            DecorateManager.openSettings(mContext)
        } else {
            if (AssortedDecorate.canDecorate(mContext)) {
                listener()
                dismiss()
            }
        }
    }

    private fun openCourse(view: View) {
        // Starts Course4DecorateAct from the host activity and leaves the popup open behind it.
        Intent(mContext, Course4DecorateAct::class.java).let { mContext.startActivity(it) }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun isFloatPermissionGranted(): Boolean {
        // Same API 23 rule as AssortedDecorate.hasOverlayPermission, which is private to that
        // companion and so cannot be called here.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_decorate_view
    }

    // Refresh both permission items whenever the host comes back to the foreground
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        // Both rows are restyled on each start, so a grant made in system settings shows on
        // return; the Boolean results are not used.
        updateAccessibleItem()
        updateFloatItem()
    }

    override fun onCreate() {
        // Only wires clicks here; the rows get their granted or ungranted look from onStart.
        bindClickListeners()
    }

    override fun onShow() {
        super.onShow()
        // If both grants already hold when the popup appears, the listener runs at once, but the
        // popup is not dismissed here.
        if (AssortedDecorate.canDecorate(mContext)) {
            listener()
        }
    }
}
