/*
 * View logic for the cool status panel. It fills the battery and storage percentages and three
 * on/off indicators from one monitor snapshot, and applies text color, background and alpha.
 * bindView must run first; until then view is null and every update does nothing. Each bindView
 * replaces item, and the style defaults used as fallbacks are rebuilt from its code on every call.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundApplier
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

/**
 * 酷炫状态面板的视图逻辑：电量、存储、WiFi/移动数据/蓝牙开关（关时半透明）、文字颜色、背景
 */
class XPanelCoolViewLogic(private var item: WallpaperItem) {

    private var view: View? = null

    fun getView(): View? = view

    fun bindView(view: View, item: WallpaperItem) {
        this.view = view
        this.item = item
    }

    fun refreshAllStatus() {
        // One snapshot feeds all five updaters, so they all show the same moment.
        val status = NewAppWidgetManager.getMonitorState()
        updateBatteryStatus(status)
        updateStorageStatus(status)
        updateWifiStatus(status)
        updateCellularStatus(status)
        updateBluetoothStatus(status)
    }

    fun updateBatteryStatus(status: StorageSettings) {
        // modeValue is shown as a percent: 85 becomes 85%.
        view?.findViewById<TextView>(R.id.tvBattery)?.text = "${status.modeValue}%"
    }

    fun updateStorageStatus(status: StorageSettings) {
        view?.findViewById<TextView>(R.id.tvStorage)?.text = "${status.sdCardSpace.getUsedPercentInt()}%"
    }

    fun updateWifiStatus(status: StorageSettings) = setSwitch(R.id.tvWifi, status.isEnabledFlag)

    fun updateCellularStatus(status: StorageSettings) = setSwitch(R.id.tvCellular, status.isVisible)

    fun updateBluetoothStatus(status: StorageSettings) = setSwitch(R.id.tvBluetooth, status.isPausedFlag)

    /**
     * An off switch keeps its decoded label but drops to 40% opacity.
     */
    private fun setSwitch(id: Int, on: Boolean) {
        view?.findViewById<TextView>(id)?.apply {
            text = StringDecoder.decode("")
            alpha = if (on) 1f else 0.4f
        }
    }

    /** 配置的文字颜色；未设置时用该样式的默认色 */
    fun resolveTextColor(bean: ColorBean): Int =
        if (bean.disable) XPanelConfig.fromCode(item.code).textColor.color else bean.color

    fun applyTextColor(bean: ColorBean) {
        val textViews = mutableListOf<TextView>()
        // Each call recolors every TextView found under the bound view, with the resolved color
        // set in the block given to the applier.
        WidgetIntentHelper.collectTextViews(view, textViews)
        val color = resolveTextColor(bean)
        textViews.forEach { TextColorApplier.applyColor(it, bean) { it.setTextColor(color) } }
    }

    fun applyBackgroundColor(choose: BackgroundColorChoose) {
        val ivBg = view?.findViewById<ImageView>(R.id.ivBg) ?: return
        // The block given to the applier draws the default background for item's code.
        BackgroundApplier.applyBackground(ivBg.context, ivBg, choose) {
            BackgroundApplier.applyBackground(ivBg.context, ivBg, XPanelConfig.fromCode(item.code).backgroundColor) {}
        }
    }

    fun applyAlpha(alpha: Int) {
        view?.findViewById<ImageView>(R.id.ivBg)?.let { ViewAlphaHelper.setAlphaPercent(it, alpha) }
    }
}
