/*
 * Bottom popup with two permission rows, one decided by SDK level and one by overlay permission,
 * and every step is logged through EventTracker. bindClickListeners attaches a lifecycle observer
 * to the host AppCompatActivity, so each ON_START refreshes both rows, for example after the user
 * returns from a settings screen. onDismiss detaches that observer. The setting button reports 0
 * to the callback and closes only once overlay drawing is allowed. Views come from an id-keyed
 * cache that clearViewCache empties.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton

import unnamed.ActivityNavigator
import unnamed.AppLifecycleTracker
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.OemSettingsHelper
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog(
    context: Context,
    private val title: String = "",
    private val subtitle: String = "",
    private val message: String = "",
    private val callback: ValueListener<Int>
) : BaseBottomPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_airpods_permission

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Rows refresh on every activity start, not only once, so a change made in system settings
     * shows when the activity starts again.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateBluetoothView()
            updateWindowView()
        }
    }

    // 缓存管理
    override fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun bindClickListeners() {
        // The observer is attached only for an AppCompatActivity context, so with any other
        // context this observer never refreshes the rows.
        if (context as? AppCompatActivity != null) {
            (context as AppCompatActivity).lifecycle.addObserver(lifecycleObserver)
        }
        (findCachedView(R.id.close) as ImageView).setOnClickListener {
            dismiss()
        }
        (findCachedView(R.id.tvBluetoothOpen) as TextView).setOnClickListener {
            // Below API 31 this row already counts as granted, so the tap does nothing. Otherwise
            // it logs the tap and opens the auto-start settings through OemSettingsHelper.
            if (isBelowSdk31()) return@setOnClickListener
            postPermissionItem(
                StringDecoder.decode(""),
                itemStatus = StringDecoder.decode(""),
                itemDetail = if (canDrawOverlays()) StringDecoder.decode("") else ""
            )
            OemSettingsHelper.openAutoStartSettings(context, 200)
        }
        (findCachedView(R.id.tvWindowOpen) as TextView).setOnClickListener {
            // The tap is ignored once overlays are already allowed.
            if (canDrawOverlays()) return@setOnClickListener
            postPermissionItem(
                StringDecoder.decode(""),
                itemStatus = StringDecoder.decode(""),
                itemDetail = if (canDrawOverlays()) StringDecoder.decode("") else ""
            )
            // enableSkipNextAd is called before the app leaves for the system overlay screen.
            AppLifecycleTracker.enableSkipNextAd()
            //打开悬浮窗权限设置
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                }

                // Denial shows a short toast. Granting does nothing here, and the ON_START refresh
                // updates the row instead.
                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
        (findCachedView(R.id.tvBluetoothGuide) as TextView).setOnClickListener {
            ActivityNavigator.showNewBluetooth(context)
        }
        (findCachedView(R.id.abSetting) as AddWidgetButton).setOnClickListener {
            // The button acts only while overlay permission is held, so a tap without it is
            // silently ignored.
            if (canDrawOverlays()) {
                callback.call(0)
                dismiss()
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // The event is logged as soon as the popup shows, with an empty eventName and itemDetail
        // chosen by the current overlay permission.
        postPermissionItem(
            "",
            itemTitle = StringDecoder.decode(""),
            itemStatus = StringDecoder.decode(""),
            itemDetail = if (canDrawOverlays()) StringDecoder.decode("") else ""
        )
    }

    override fun onDismiss() {
        // The observer is removed before the base dismiss, so a later ON_START no longer refreshes
        // the views of a closed popup.
        if (context as? AppCompatActivity != null) {
            (context as AppCompatActivity).lifecycle.removeObserver(lifecycleObserver)
        }
        super.onDismiss()
        postPermissionItem(
            StringDecoder.decode(""),
            itemTitle = StringDecoder.decode(""),
            itemStatus = StringDecoder.decode(""),
            itemDetail = if (canDrawOverlays()) StringDecoder.decode("") else ""
        )
    }

    /**
     * Below API 31 the first row is treated as granted, which hides its guide link and blocks its
     * open button.
     */
    private fun isBelowSdk31(): Boolean = android.os.Build.VERSION.SDK_INT < 31

    /**
     * Before API 23 overlays count as allowed without a check. From API 23 on, PermissionUtils
     * asks the system.
     */
    private fun canDrawOverlays(): Boolean =
        Build.VERSION.SDK_INT < 23 || PermissionUtils.isGrantedDrawOverlays()

    /**
     * A granted row hides the guide link, and a row that is not granted shows it beside the open
     * button.
     */
    private fun updateBluetoothView() {
        val granted = isBelowSdk31()
        val tvBluetoothOpen = findCachedView(R.id.tvBluetoothOpen) as TextView
        updateStatusView(granted, tvBluetoothOpen)

        val tvBluetoothGuide = findCachedView(R.id.tvBluetoothGuide) as TextView
        tvBluetoothGuide.visibility = if (granted) View.GONE else View.VISIBLE
    }

    /**
     * The setting button is visible only when overlays are allowed, which matches its click guard.
     */
    private fun updateWindowView() {
        val granted = canDrawOverlays()
        val tvBluetoothOpen = findCachedView(R.id.tvWindowOpen) as TextView
        updateStatusView(granted, tvBluetoothOpen)

        val abSetting = findCachedView(R.id.abSetting) as AddWidgetButton
        abSetting.visibility = if (granted) View.VISIBLE else View.GONE
    }

    /**
     * A granted row gets white text with no background. A row that is not granted gets the
     * bg_white_c14 background and a parsed text colour.
     */
    private fun updateStatusView(granted: Boolean, view: TextView) {
        if (granted) {
            view.text = StringDecoder.decode("")
            view.background = null
            view.setTextColor(Color.WHITE)
        } else {
            view.text = StringDecoder.decode("")
            view.setBackgroundResource(R.drawable.bg_white_c14)
            view.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }
    }

    /**
     * Merges the dialog's title, subtitle and message with per-item fields into one event JSON and
     * sends it through trackEvent. itemTitle and itemAction fall back to decoded constants when
     * omitted.
     */
    private fun postPermissionItem(
        eventName: String,
        itemTitle: String = StringDecoder.decode(""),
        itemStatus: String = "",
        itemDetail: String = "",
        itemAction: String = StringDecoder.decode("")
    ) {
        val eventData = EventTracker.buildEventJson(
            cominghur = StringDecoder.decode(""),
            cominghur1 = itemAction,
            cominghur2 = eventName,
            cominghur3 = itemTitle,
            cominghur4 = itemStatus,
            cominghur5 = message,
            cominghur7 = title,
            cominghur8 = itemDetail,
            cominghur9 = subtitle,
        )
        EventTracker.trackEvent(StringDecoder.decode(""), eventData)
    }

}
