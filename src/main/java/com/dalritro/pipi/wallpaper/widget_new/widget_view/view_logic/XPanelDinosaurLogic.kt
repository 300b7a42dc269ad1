/*
 * Fills the views of an XPanel dinosaur widget from one monitoring snapshot. updateWidget reads
 * NewAppWidgetManager.getMonitorState() once and passes it to the switch-tile, stats and step
 * updaters, and the item's code decides which of them run. The TextViews found under a container
 * are kept in textViews, so collectTextViews must run before updateTextColor or no text is
 * recoloured. Background colour and alpha act only on the ivBackground image, and XPanelConfig
 * supplies the default background and text colour for the item's code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder
import unnamed.TodaySteps
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper
import unnamed.StorageSettings
import unnamed.ViewAlphaHelper
import unnamed.BackgroundApplier
import unnamed.TextColorApplier

/**
 * XPanel 恐龙主题小组件视图逻辑处理类
 */
class XPanelDinosaurLogic {

    // 存储所有TextView组件
    private val textViews = mutableListOf<TextView>()

    /**
     * 初始化TextView收集
     */
    fun collectTextViews(containerView: View) {
        // Clearing first means a second call on a new layout leaves no views from the old one in
        // the list.
        textViews.clear()

        // Views are gathered into a fresh list and then copied, so textViews holds only what this
        // container yielded.
        val collected = ArrayList<TextView>()
        WidgetIntentHelper.collectTextViews(containerView, collected)
        textViews.addAll(collected)
    }

    /**
     * 刷新整个小组件；2x2 样式没有开关区域
     */
    fun updateWidget(rootView: View, item: WallpaperItem){
        // One snapshot is read and shared by every updater, so all tiles and stats show the same
        // state.
        val monitorState = NewAppWidgetManager.getMonitorState()
        // The four switch tiles are skipped only for the XPanel_Dinosaur_22 code. Codes 42, 44 and
        // any other code update them.
        if (item.code != WidgetType.XPanel_Dinosaur_22.code){
            updateWifi(rootView, monitorState)
            updateCellular(rootView, monitorState)
            updateBrightness(rootView, monitorState)
            updateBluetooth(rootView, monitorState)
        }
        updateStats(rootView, item, monitorState)
        updateStep(rootView)
    }

    fun updateBackgroundColor(rootView: View, bean: BackgroundColorChoose, item: WallpaperItem) {
        val context = rootView.context
        // Returns without any change when the layout has no ivBackground.
        val ivBackground = rootView.findViewById<ImageView>(R.id.ivBackground) ?: return

        // Resolved before applying, so the fallback lambda can set the configured default drawable
        // for this code.
        val xPanelConfig = XPanelConfig.fromCode(item.code)

        BackgroundApplier.applyBackground(
            context = context,
            view = ivBackground,
            backgroundColor = bean,
            onFallback = {
                ivBackground.setImageResource(xPanelConfig.backgroundColor.resId)
            }
        )
    }

    fun updateTextColor(bean: ColorBean, item: WallpaperItem) {
        val xPanelConfig = XPanelConfig.fromCode(item.code)

        for (textView in textViews) {
            // Each view gets its own fallback that resets it to the config's textColor. If
            // collectTextViews found nothing, the loop does nothing.
            TextColorApplier.applyColor(textView, bean) {
                textView.setTextColor(xPanelConfig.textColor.color)
            }
        }
    }

    /**
     * 设置背景透明度
     */
    fun setBackgroundAlpha(rootView: View, progress: Int) {
        val ivBackground = rootView.findViewById<ImageView>(R.id.ivBackground)
        // The safe call turns this into a no-op for layouts without ivBackground. progress is
        // passed on unchanged as a percentage.
        ivBackground?.let {
            ViewAlphaHelper.setAlphaPercent(it, progress)
        }
    }

    /**
     * 更新WiFi状态
     */
    fun updateWifi(rootView: View, monitorState: StorageSettings) {
        // Unlike setBackgroundAlpha, these lookups are used without a null check, so the layout
        // must contain ivWifi and tvWifi whenever this runs. The same holds for the other three
        // tile updaters.
        val wifiIcon = rootView.findViewById<ImageView>(R.id.ivWifi)
        val wifiText = rootView.findViewById<TextView>(R.id.tvWifi)
        // isEnabledFlag chooses the _open Wi-Fi icon. The label text is set in both branches.
        if (monitorState.isEnabledFlag) {
            wifiIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi_open)
            wifiText.text = StringDecoder.decodeString("")
        } else {
            wifiIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_wifi)
            wifiText.text = StringDecoder.decodeString("")
        }
    }

    /**
     * 更新蜂窝网络状态
     */
    fun updateCellular(rootView: View, monitorState: StorageSettings) {
        val cellularIcon = rootView.findViewById<ImageView>(R.id.ivCellular)
        val cellularText = rootView.findViewById<TextView>(R.id.tvCellular)
        // isVisible chooses the _open 4G icon.
        if (monitorState.isVisible) {
            cellularIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g_open)
            cellularText.text = StringDecoder.decodeString("")
        } else {
            cellularIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_4g)
            cellularText.text = StringDecoder.decodeString("")
        }
    }

    /**
     * 更新亮度状态
     */
    fun updateBrightness(rootView: View, monitorState: StorageSettings) {
        val brightnessIcon = rootView.findViewById<ImageView>(R.id.ivBrightness)
        val brightnessText = rootView.findViewById<TextView>(R.id.tvBrightness)
        // Any levelValue above zero, such as 1, picks the _open icon. Zero or a negative value
        // picks the plain one.
        if (monitorState.levelValue > 0) {
            brightnessIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light_open)
            brightnessText.text = StringDecoder.decodeString("")
        } else {
            brightnessIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_light)
            brightnessText.text = StringDecoder.decodeString("")
        }
    }

    /**
     * 更新蓝牙状态
     */
    fun updateBluetooth(rootView: View, monitorState: StorageSettings) {
        val bluetoothIcon = rootView.findViewById<ImageView>(R.id.ivBluetooth)
        val bluetoothText = rootView.findViewById<TextView>(R.id.tvBluetooth)
        // isPausedFlag chooses the _open Bluetooth icon.
        if (monitorState.isPausedFlag) {
            bluetoothIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth_open)
            bluetoothText.text = StringDecoder.decodeString("")
        } else {
            bluetoothIcon.setImageResource(R.mipmap.ic_widget_xpanel_dinosaur_blueteeth)
            bluetoothText.text = StringDecoder.decodeString("")
        }
    }

    /**
     * 更新电量、内存和存储信息
     */
    fun updateStats(rootView: View, item: WallpaperItem, monitorState: StorageSettings) {
        val batteryLevel = rootView.findViewById<ImageView>(R.id.ivBattery)
        // modeValue drives both the image level and the percent text, so 57 gives level 57 and the
        // label "57%".
        batteryLevel.setImageLevel(monitorState.modeValue)
        val tvBattery = rootView.findViewById<TextView>(R.id.tvBattery)
        tvBattery.text = "${monitorState.modeValue}%"

        // 更新应用空间
        if (item.code == WidgetType.XPanel_Dinosaur_44.code) {
            // Only the XPanel_Dinosaur_44 code fills the app-space ring and labels.
            val pbMemory = rootView.findViewById<CircularProgressBar>(R.id.pbMemory)
            // This is the used share as a float percentage. For example, used 30 and total 120
            // give 30 * 100 / 120 = 25.0.
            val memoryProgress =
                (monitorState.appSpace.used.toFloat() * 100 / monitorState.appSpace.total.toFloat())
            // The ring shows the remaining share, 100 - 25 = 75, while the text shows the used
            // 25%.
            pbMemory.progress = 100 - memoryProgress
            // toInt truncates, so 25.9 is shown as "25%".
            rootView.findViewById<TextView>(R.id.tvMemory).text = "${memoryProgress.toInt()}%"
            // The used size is formatted by WidgetIntentHelper.formatFileSize and appended after
            // the decoded prefix.
            rootView.findViewById<TextView>(R.id.tvLastMemory).text =
                "${StringDecoder.decodeString("")}${
                    WidgetIntentHelper.formatFileSize(
                        monitorState.appSpace.used
                    )
                }"
            rootView.findViewById<TextView>(R.id.tvTotalMemory).text =
                "${StringDecoder.decodeString("")}${
                    WidgetIntentHelper.formatFileSize(
                        monitorState.appSpace.total
                    )
                }"
        }

        // 更新存储空间
        if (item.code == WidgetType.XPanel_Dinosaur_42.code || item.code == WidgetType.XPanel_Dinosaur_44.code) {
            // Storage rows run for codes 42 and 44. They use the same used-percent formula on
            // sdCardSpace, and the ring again shows the free share.
            val pbStorage = rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
            val storageProgress =
                (monitorState.sdCardSpace.used.toFloat() * 100 / monitorState.sdCardSpace.total.toFloat())
            pbStorage.progress = 100 - storageProgress
            rootView.findViewById<TextView>(R.id.tvStorage).text = "${storageProgress.toInt()}%"
            // The used and total storage labels mirror the app-space ones, each built from a
            // decoded prefix plus a formatted size.
            rootView.findViewById<TextView>(R.id.tvLastStorage).text =
                "${StringDecoder.decodeString("")}${
                    WidgetIntentHelper.formatFileSize(
                        monitorState.sdCardSpace.used
                    )
                }"
            rootView.findViewById<TextView>(R.id.tvTotalStorage).text =
                "${StringDecoder.decodeString("")}${
                    WidgetIntentHelper.formatFileSize(
                        monitorState.sdCardSpace.total
                    )
                }"
        }

    }

    /**
     * 更新步数
     */
    fun updateStep(rootView: View) {
        // The step count from TodaySteps is rendered as plain digits with no unit or grouping.
        val tvStep = rootView.findViewById<TextView>(R.id.tvStep)
        tvStep.text = "${TodaySteps.getTodaySteps()}"
    }

}
