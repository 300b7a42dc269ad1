/*
 * Drives a control-panel widget view: bind stores the root view, the item and its text views, and
 * the update methods write background, text color, alpha and status readings into child views
 * found by id. refresh takes one state snapshot from NewAppWidgetManager.getMonitorState and
 * pushes it through the Wi-Fi, cellular, storage, brightness and Bluetooth updaters, then fills
 * system and device text for the 42 and 44 codes. The widget code decides which parts apply: the
 * 22 code skips Bluetooth and brightness, and only the 44 code fills the memory views. The view
 * updaters change nothing while rootView is null, so bind must run first.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundApplier
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

/**
 * The constructor's widget is replaced on each bind, and every later code check reads the current
 * one.
 */
class XPanelClassicWhiteLogic(
    private var widget: WallpaperItem
) {
    /**
     * Null until bind; the updaters quietly do nothing until then.
     */
    var rootView: View? = null
    private val textViews = mutableListOf<TextView>()

    fun bind(view: View, widget: WallpaperItem) {
        rootView = view
        // Clearing before collecting makes a rebind replace the earlier text views instead of
        // adding to them.
        textViews.clear()
        val list = ArrayList<TextView>()
        WidgetIntentHelper.collectTextViews(rootView, list)
        textViews.addAll(list)
        this.widget = widget // 绑定时更新 widget
    }

    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        val rootView = rootView ?: return
        val context = rootView.context
        val iv = rootView.findViewById<ImageView>(R.id.iv_bg) ?: return
        BackgroundApplier.applyBackground(context, iv, choose) {
            // The fallback looks up the default background for the code current when the block
            // runs, so it follows a rebind.
            BackgroundApplier.applyBackground(context, iv, XPanelConfig.fromCode(widget.code).backgroundColor) {}
        }
    }



    fun updateTextColor(bean: ColorBean) {
        textViews.forEach { tv ->
            // 开关标题的 tag 为 false 时不更新颜色
            if (tv.id == R.id.tvWifiTitle && tv.tag == false) return@forEach
            if (tv.id == R.id.tvCellularTitle && tv.tag == false) return@forEach
            if (tv.id == R.id.tvBluetoothTitle && tv.tag == false) return@forEach

            TextColorApplier.applyColor(
                tv,
                bean,
                {
                    // The fallback color is the config default for the current code.
                    tv.setTextColor(XPanelConfig.fromCode(widget.code).textColor.color)
                })
        }
    }

    // 更新工具开关
    fun updateBluetooth(p: StorageSettings) {
        // 22 没有蓝牙开关
        if (widget.code == WidgetType.XPanel_Classic_22.code) {
            return
        }
        rootView?.apply {
            val iv = findViewById<ImageView>(R.id.ivBluetooth)
            // isPausedFlag true shows the open icon, false the gray one, and the text follows the
            // same flag.
            if (p.isPausedFlag) {
                iv.setImageResource(R.mipmap.ic_blueteeth_28d4cf_open)
            } else {
                iv.setImageResource(R.mipmap.ic_blueteeth_gray)
            }
            findViewById<TextView>(R.id.tvBluetooth)?.let {
                it.text = StringDecoder.decodeString(if (p.isPausedFlag) "" else "")
            }
        }
    }

    fun updateCellular(p: StorageSettings) {
        rootView?.apply {
            // These lookups are not null-checked, so every layout must hold ivCellular and
            // tvCellular.
            val iv = findViewById<ImageView>(R.id.ivCellular)
            val tv = findViewById<TextView>(R.id.tvCellular)
            if (p.isVisible) {
                iv.setImageResource(R.mipmap.ic_cellular_28d4cf_open)
                tv.text = StringDecoder.decodeString("")
            } else {
                iv.setImageResource(R.mipmap.ic_cellular_gray_open)
                tv.text = StringDecoder.decodeString("")
            }
        }
    }

    fun updateWifi(p: StorageSettings) {
        rootView?.apply {
            val iv = findViewById<ImageView>(R.id.ivWifi)
            val tv = findViewById<TextView>(R.id.tvWifi)
            // isEnabledFlag picks the icon and text the same way.
            if (p.isEnabledFlag) {
                iv.setImageResource(R.mipmap.ic_wifi_28d4cf_open)
                tv.text = StringDecoder.decodeString("")
            } else {
                iv.setImageResource(R.mipmap.ic_wifi_gray_open)
                tv.text = StringDecoder.decodeString("")
            }
        }
    }

    fun updateBrightness(p: StorageSettings) {
        // 22 没有亮度开关
        if (widget.code == WidgetType.XPanel_Classic_22.code) {
            return
        }
        rootView?.apply {
            val iv = findViewById<ImageView>(R.id.ivBrightness)
            // For example, 57 shows the colored icon and "57%", while 0 or less shows the gray
            // icon and still prints the number, such as "0%".
            if (p.levelValue > 0) {
                iv.setImageResource(R.mipmap.ic_brightness_28d4cf_open)
            } else {
                iv.setImageResource(R.mipmap.ic_brightness_gray)
            }
            findViewById<TextView>(R.id.tvBrightness)?.let {
                it.text = "${p.levelValue}%"
            }
        }
    }

    // 更新存储空格
    fun updateStorage(p: StorageSettings) {
        rootView?.apply {
            // The bar and tvStorage both show modeValue, the text as a percent.
            findViewById<SimpleHorizontalProgressBar>(R.id.pb).let {
                // 指定进度
                it.setProgress(p.modeValue)
            }
            findViewById<TextView>(R.id.tvStorage).let {
                it.text = StringDecoder.decodeString("") + p.modeValue + "%"
            }

            findViewById<CircularProgressBar>(R.id.pbStorage).let {
                var usedStorage = p.sdCardSpace.used
                var total = p.sdCardSpace.total
                // Shows the free share: for used 30 and total 120, 100 − 25 gives 75.
                var percent = 100f - (usedStorage * 100f / total)
                it.progress = percent
            }
            // The label shows the formatted used size, not the free share the ring draws.
            findViewById<TextView>(R.id.tvLastStorage).let {
                it.text =
                    StringDecoder.decodeString("") + WidgetIntentHelper.formatFileSize(p.sdCardSpace.used)
            }
            // Only the 44 layout has memory views, so the other codes skip this part.
            if (widget.code == WidgetType.XPanel_Classic_44.code) {
                findViewById<CircularProgressBar>(R.id.pbMemory).let {
                    var usedStorage = p.appSpace.used
                    var total = p.appSpace.total
                    // The same free-share formula as above, applied to appSpace.
                    var percent = 100f - (usedStorage * 100f / total)
                    it.progress = percent
                }

                findViewById<TextView>(R.id.tvLastMemory).let {
                    it.text =
                        StringDecoder.decodeString("") + WidgetIntentHelper.formatFileSize(p.appSpace.used)
                }

                findViewById<TextView>(R.id.tvTotalMemory).let {
                    it.text =
                        StringDecoder.decodeString("") + WidgetIntentHelper.formatFileSize(p.appSpace.total)
                }
            }
        }
    }

    /**
     * Only the background image takes the alpha; the text and icons keep theirs.
     */
    fun updateAlpha(alpha: Int) {
        // 背景透明度
        rootView?.findViewById<ImageView>(R.id.iv_bg)?.let { iv ->
            ViewAlphaHelper.setAlphaPercent(iv, alpha)
        }
    }

    /**
     * A disabled bean yields black whatever its color; otherwise its own color.
     */
    fun getTextColor(bean:ColorBean):Int{
        var textColor = bean.color
        if (bean.disable) {
            textColor = Color.BLACK
        }
        return textColor
    }

    //  更新 Wifi蓝牙移动数据 的状态
    fun refresh() {
        // One snapshot feeds all five updaters, so they show the same reading.
        val p = NewAppWidgetManager.getMonitorState()
        updateWifi(p)
        updateCellular(p)
        updateStorage(p)
        updateBrightness(p)
        updateBluetooth(p)
        // 42 44 需要更新系统版本
        val code = widget.code
        rootView?.apply {
            // The 22 code skips this block, and these two views are not null-checked for the 42
            // and 44 layouts.
            if (code == WidgetType.XPanel_Classic_42.code || code == WidgetType.XPanel_Classic_44.code) {
                val tvSystemType = findViewById<TextView>(R.id.tvSystemType)
                tvSystemType.text = WidgetIntentHelper.getRomVersion()

                val tvDeviceType = findViewById<TextView>(R.id.tvDeviceType)
                tvDeviceType.text = DeviceUtils.getModel()
            }
        }
    }

    /**
     * Computed once, at construction, from the constructor's widget; bind does not refresh it,
     * while the color fallbacks call fromCode anew.
     */
    var config = XPanelConfig.fromCode(widget.code)
}
