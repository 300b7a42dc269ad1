/*
 * Refreshes the views of a panel widget layout from one snapshot of device state, choosing which
 * parts to fill by the item's widget code. updateAll reads that snapshot once and passes it to the
 * wifi, cellular, brightness, Bluetooth and battery updaters. Each of them switches an icon
 * between an open and a closed image, and for some codes also writes text or progress values. The
 * textViews list is shared state: collectTextViews fills it, and updateTextColor only recolors
 * what it holds, so it must be called after collectTextViews.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import unnamed.BackgroundApplier
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

class XPanelFatSharkLogic {
    /**
     * Id groups that choose the fallback text color in updateTextColor. Any id not listed here
     * falls back to the config's own text color.
     */
    private val whiteTextIds = listOf(2131364750, 2131364508, 2131364465, R.id.tvBrightness, R.id.tvWeekDay)
    private val storageTextIds = listOf(R.id.tvStorage, R.id.tvLastStorage, R.id.tvMemory, R.id.tvLastMemory)
    private val connectivityTextIds = listOf(R.id.tvBluetoothTitle, R.id.tvBluetooth, R.id.tvCellularTitle, R.id.tvCellular, R.id.tvWifiTitle, R.id.tvWifi)

    // Formats byte counts as whole gigabytes, rounded up
    private fun formatUsage(used: Long, total: Long): String {
        val usedStr = Math.ceil(used / (1024.0 * 1024 * 1024)).toInt().toString()
        val totalStr= Math.ceil(total / (1024.0 * 1024 * 1024)).toInt().toString()
        return "${usedStr}/${totalStr}" + StringDecoder.decode("")
    }

    /**
     * Uses a safe call, so this does nothing if the layout has no alphaView.
     */
    fun setIconLevel(view: View, level: Int) {
        view.findViewById<ImageView>(R.id.alphaView)?.let { ViewAlphaHelper.setAlphaPercent(it, level) }
    }
    /**
     * modeValue is shown as a percentage. A value of 80 fills the bar to 80 and shows "80%".
     */
    fun updateBattery(view: View, item: WallpaperItem, storage: StorageSettings) {
        view.findViewById<SimpleHorizontalProgressBar>(R.id.ivBattery).setProgress(storage.modeValue)
        view.findViewById<TextView>(R.id.tvBattery).text = storage.modeValue.toString() + "%"
        // Only the 44 code has the memory ring. The 42 and 44 codes both have the storage ring.
        if (item.code == WidgetType.XPanel_Fat_Shark_44.code) {
            // Shows the free share, not the used one. With 30 used of 120, that is 30*100/120 = 25
            // used, so the ring shows 75.
            view.findViewById<CircularProgressBar>(R.id.pbMemory).progress = (100f - storage.appSpace.used.times(100f).div(storage.appSpace.total).toFloat())
            view.findViewById<TextView>(R.id.tvLastMemory).text = formatUsage(storage.appSpace.used, storage.appSpace.total)
        }
        if (item.code == WidgetType.XPanel_Fat_Shark_42.code || item.code == WidgetType.XPanel_Fat_Shark_44.code) {
            view.findViewById<CircularProgressBar>(R.id.pbStorage).progress = (100f - storage.sdCardSpace.used.times(100f).div(storage.sdCardSpace.total).toFloat())
            view.findViewById<TextView>(R.id.tvLastStorage).text = formatUsage(storage.sdCardSpace.used, storage.sdCardSpace.total)
        }
    }
    fun updateAll(view: View, item: WallpaperItem) {
        val storage = NewAppWidgetManager.getMonitorState()
        // The 22 code skips the connectivity and brightness views, so only battery is refreshed
        // for it.
        if (item.code != WidgetType.XPanel_Fat_Shark_22.code) {
            updateWifi(view, item, storage)
            updateCellular(view, item, storage)
            updateBrightness(view, item, storage)
            updateBluetooth(view, item, storage)
        }

        updateBattery(view, item, storage)
    }

    fun updateBrightness(view: View, item: WallpaperItem, storage: StorageSettings) {
        // Any level above 0 shows the open icon, and a level of 0 shows the closed one. The
        // percentage text is written only for the 42 code.
        view.findViewById<ImageView>(R.id.ivBrightness).setImageResource(if (storage.levelValue > 0) R.mipmap.img_widget_xpanel_fat_shark_light_open else R.mipmap.img_widget_xpanel_fat_shark_light)
        if (item.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBrightness).text = "${storage.levelValue}%"
        }
    }
    /**
     * Starts empty and stays empty until collectTextViews runs.
     */
    private val textViews = mutableListOf<TextView>()
    fun updateTextColor(bean: ColorBean, item: WallpaperItem) {
        val mConfig = XPanelConfig.fromCode(item.code)
        textViews.forEach {
            // When the applier takes its onDisabled path, the color is chosen by id group in the
            // order white, storage, connectivity, then the config default. An id found in an
            // earlier group wins.
            TextColorApplier.applyColor(it, bean, onDisabled = {
                it.setTextColor(
                    when {
                        whiteTextIds.contains(it.id) -> Color.WHITE
                        storageTextIds.contains(it.id) -> Color.parseColor(StringDecoder.decode(""))
                        connectivityTextIds.contains(it.id) -> Color.parseColor(StringDecoder.decode(""))
                        else -> mConfig.textColor.color
                    }
                )
            })
        }
    }

    /**
     * isPausedFlag picks both the 42 code's status text and the open or closed icon.
     */
    fun updateBluetooth(view: View, item: WallpaperItem, storage: StorageSettings) {
        val ivBluetooth = view.findViewById<ImageView>(R.id.ivBluetooth)
        if (item.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvBluetooth).setText(StringDecoder.decode(if (storage.isPausedFlag) "" else ""))
        }

        if (storage.isPausedFlag) {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth_open)
        } else {
            ivBluetooth.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_blueteeth)
        }
    }

    fun updateBackgroundColor(view: View, choose: BackgroundColorChoose, item: WallpaperItem) {
        val context = view.context
        // Does nothing if alphaView is absent. If the applier falls back, the image is tinted with
        // the config's background color for this code.
        view.findViewById<ImageView>(R.id.alphaView)?.let { imageView ->
            val mConfig = XPanelConfig.fromCode(item.code)
            BackgroundApplier.applyBackground(
                context = context,
                view = imageView,
                backgroundColor = choose,
                onFallback = {
                    imageView.setColorFilter(Color.parseColor(mConfig.backgroundColor.color))
                }
            )
        }
    }

    /**
     * isEnabledFlag picks both the status text (42 code only) and the open or closed icon.
     */
    fun updateWifi(view: View, item: WallpaperItem, storage: StorageSettings) {
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)
        if (item.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvWifi).setText(StringDecoder.decode(if (storage.isEnabledFlag) "" else ""))
        }
        if (storage.isEnabledFlag) {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi_open)
        } else {
            ivWifi.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_wifi)
        }
    }


    fun collectTextViews(view: View) {
        // Clearing first means repeated calls replace the list instead of adding duplicate views.
        textViews.clear()
        val collectedList = mutableListOf<TextView>()
        WidgetIntentHelper.collectTextViews(
            view = view,
            textViews = collectedList
        )
        textViews.addAll(collectedList)
    }

    /**
     * isVisible picks the status text (42 code only) and the open or closed icon.
     */
    fun updateCellular(view: View, item: WallpaperItem, storage: StorageSettings) {
        val ivCellular = view.findViewById<ImageView>(R.id.ivCellular)
        if (item.code == WidgetType.XPanel_Fat_Shark_42.code) {
            view.findViewById<TextView>(R.id.tvCellular).setText(StringDecoder.decode(if (storage.isVisible) "" else ""))
        }

        if (storage.isVisible) {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g_open)
        } else {
            ivCellular.setImageResource(R.mipmap.img_widget_xpanel_fat_shark_4g)

        }
    }


}
