/*
 * Drives the views of two widget layouts: the Apple Color 42 status panel and the Apple
 * Watch-style dial. Each update method checks the widget code and only touches views that belong
 * to that layout. Any other code is ignored. refreshAll reads the monitor state from
 * NewAppWidgetManager and passes it to the per-layout text and progress updaters. Colors,
 * background, alpha and the dial image are set by separate calls. updateTextColor reads the label
 * list that collectTextViews fills, so collectTextViews must run first on the current view.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum

import unnamed.TodaySteps
import unnamed.WallpaperItem
import unnamed.StringDecoder
import unnamed.WidgetIntentHelper
import unnamed.StorageSettings
import unnamed.ViewAlphaHelper
import unnamed.BackgroundApplier
import unnamed.TextColorApplier

import kotlin.math.ceil

class XPanelIOSStyleLogic {
    /**
     * Labels found by the last collectTextViews call. updateTextColor loops over this list, so it
     * recolors only those labels, even if they came from an earlier view.
     */
    private val textViews: MutableList<TextView> = ArrayList()

    fun collectTextViews(view: View) {
        // The list is cleared first, so calling this again replaces the old labels instead of
        // adding duplicates.
        textViews.clear()
        val items = mutableListOf<TextView>()
        WidgetIntentHelper.collectTextViews(view, items)
        textViews.addAll(items)
    }

    /**
     * Only the Apple Color 42 layout has a brightness label. It shows levelValue with a percent
     * sign, so 75 becomes "75%".
     */
    fun updateBrightnessText(view: View, config: WallpaperItem, data: StorageSettings) {
        when (config.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                view.findViewById<TextView>(R.id.tvBrightness)
                    .text = "${data.levelValue}%"
            }

            else -> {

            }
        }
    }

    /**
     * On the dial layout this fills the mode and storage sector bars, and each label shows the
     * same number as its bar.
     */
    fun updateDialProgress(view: View, config: WallpaperItem, data: StorageSettings) {
        when (config.code) {
            WidgetType.XPanel_Dial_AppleWatch.code -> {
                val smProgress = view.findViewById<SimpleSectorProgressBar>(R.id.pbMode)
                val tvMode = view.findViewById<TextView>(R.id.tvMode)
                val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
                val tvStorage = view.findViewById<TextView>(R.id.tvStorage)

                // modeValue becomes a Long for the bar, but the label shows it unchanged, for
                // example "40%".
                smProgress.setProgress(data.modeValue.toLong())
                tvMode.text = "${data.modeValue}%"

                val sdCardSpace = data.sdCardSpace
                // Storage use as a percentage of total. For example, used 30 and total 120 give
                // 25, which goes to the bar and, as an Int, to the label.
                val storageValue = sdCardSpace.used * 100 / sdCardSpace.total
                pbStorage.setProgress(storageValue)
                tvStorage.text = "${storageValue.toInt()}%"
            }

            else -> {

            }
        }
    }

    /**
     * Sets the dial picture. If the config is not an XPanelAppleWatchConfig, it returns without
     * touching the image.
     */
    fun updateDialAvatar(view: View,   itemX: XPanelConfig, itemY: WallpaperItem) {
        val code = itemY.code
        when (code) {
            WidgetType.XPanel_Dial_AppleWatch.code -> {
                val customAvatar  = if(itemX is XPanelAppleWatchConfig){
                    itemX.avatar.customAvatarBean
                } else{
                    return
                }
                val dialImage = view.findViewById<ImageView>(R.id.ivDial)
                // Background and drawable are cleared before choosing a new picture. If the name
                // lookup below finds nothing, the dial is left blank rather than keeping the old
                // picture.
                dialImage.background = null
                dialImage.setImageDrawable(null)
                // -1: default dial, 0: image file, anything else: bundled dial looked up by resource name
                when (customAvatar.itemType) {
                    0 -> {
                        WidgetIntentHelper
                            .setBitmapFromPath(
                                customAvatar.filePath,
                                dialImage
                            )
                    }

                    -1 -> {
                        dialImage.setImageResource(AppWatchEnum.Default.resId)
                    }

                    else -> {
                        // Searches AppWatchEnum by resName. If nothing matches, the method returns
                        // with the image already cleared.
                        val valueOf =
                            AppWatchEnum.values()
                                .find {
                                    it.resName == customAvatar.resName
                                } ?: return
                        dialImage.setImageResource(
                            valueOf.resId
                        )
                    }
                }
            }

            else -> {

            }
        }
    }

    /**
     * Applies a chosen text color to the collected labels and tints the icons and sector bars of
     * the current layout. When item.disable is set, the tints are reset to white or cleared
     * instead.
     */
    fun updateTextColor(view: View, item: ColorBean, config: WallpaperItem) {
        when (config.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                val statusIds = listOf(
                    R.id.tvCellular,
                    R.id.tvWifi,
                    R.id.tvBluetooth,
                    R.id.tvBrightness,
                    R.id.tvStep
                )
                val weekIds = listOf(
                    R.id.tvWeek1,
                    R.id.tvWeekDay1,
                    R.id.tvWeek2,
                    R.id.tvWeekDay2,
                    R.id.tvWeek3,
                    R.id.tvWeekDay3,
                    R.id.tvWeek4,
                    R.id.tvWeekDay4,
                    R.id.tvWeek5,
                    R.id.tvWeekDay5,
                    R.id.tvWeek6,
                    R.id.tvWeekDay6,
                    R.id.tvWeek7,
                    R.id.tvWeekDay7
                )
                val iconIds = listOf(
                    R.id.ivCellular,
                    R.id.ivWifi,
                    R.id.ivBluetooth,
                    R.id.ivBrightness,
                    R.id.ivStep
                )
                XPanelConfig.fromCode(config.code)
                for (tv in textViews) {
                    // The block passed here sets white only on status and weekday labels, whose
                    // ids are in the two lists above. Other labels are left as they are.
                    TextColorApplier.applyColor(
                        tv, item
                    ) {
                        if (tv.id in statusIds || tv.id in weekIds) {
                            tv.setTextColor(Color.WHITE)
                        }
                    }
                }
                // Icons lose their tint when the color is disabled, so the drawable's own colors
                // show. Otherwise they are tinted with the single chosen color.
                for (items in iconIds) {
                    val imageView = view.findViewById<ImageView>(items)
                    if (item.disable) {
                        imageView.imageTintList = null
                    } else {
                        imageView.imageTintList = ColorStateList.valueOf(item.color)
                    }
                }
            }

            // On the dial layout, the block passed for each label sets white on every collected
            // label, with no id filter.
            WidgetType.XPanel_Dial_AppleWatch.code -> {
                val progress = listOf(
                    R.id.pbStep,
                    R.id.pbMode,
                    R.id.pbStorage
                )
                val iconBg = listOf(
                    R.id.ivStep,
                    R.id.ivBattery,
                    R.id.ivStorage
                )
                for (tv in textViews) {
                    TextColorApplier.applyColor(
                        tv, item
                    ) {
                        tv.setTextColor(Color.WHITE)
                    }
                }
                // When disabled, bars get a white fill on a decoded fixed track color. Otherwise
                // the fill is the chosen color and the track is the same color run through
                // applyAlpha with 0.6f.
                for (items in progress) {
                    val findViewById = view.findViewById<SimpleSectorProgressBar>(items)

                    if (item.disable) {
                        findViewById?.setProgressBarColor(Color.WHITE)
                        findViewById?.setBackgroundProgressBarColor(Color.parseColor(StringDecoder.decode("")))
                    } else {
                        findViewById?.setProgressBarColor(item.color)
                        findViewById.setBackgroundProgressBarColor(
                            WidgetIntentHelper
                                .applyAlpha(0.6f, item.color)
                        )
                    }
                }
                // Icon backgrounds are tinted the same way as the Apple Color 42 icons.
                for (items in iconBg) {
                    val imageView = view.findViewById<ImageView>(items)
                    if (item.disable) {
                        imageView?.imageTintList = null
                    } else {
                        imageView?.imageTintList = ColorStateList.valueOf(item.color)
                    }

                }
            }

            else -> {

            }
        }
    }

    /**
     * The Wi-Fi label shows one of two decoded strings, chosen by isEnabledFlag.
     */
    fun updateWifiText(view: View, config: WallpaperItem, data: StorageSettings) {
        when (config.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                view.findViewById<TextView>(R.id.tvWifi).text =
                    StringDecoder.decode(
                        if (data.isEnabledFlag) {
                            ""
                        } else {
                            ""
                        }
                    )
            }

            else -> {

            }
        }
    }

    /**
     * Gives the ivBg image a new background. If the layout has no ivBg, it returns at once.
     */
    fun updateBackgroundColor(
        view: View,
        item: BackgroundColorChoose,
        config: WallpaperItem,
    ) {
        val context = view.context
        val background = view.findViewById<ImageView>(R.id.ivBg) ?: return
        XPanelConfig.fromCode(config.code)
        BackgroundApplier.applyBackground(
            context, background, item
        ) {
            // The block passed here removes the image drawable from the background view.
            background.setImageDrawable(null)
        }
    }

    /**
     * Apple Color 42 shows the raw step count for today. The dial shows the count as a percentage
     * of the step goal instead.
     */
    fun updateStepText(view: View, config: WallpaperItem, data: StorageSettings) {
        when (config.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                view.findViewById<TextView>(R.id.tvStep)
                    .text = "${TodaySteps.getTodaySteps()}"
            }

            WidgetType.XPanel_Dial_AppleWatch.code -> {
                val pbStep = view.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
                val tvStep = view.findViewById<TextView>(R.id.tvStep)
                // Example: 2,345 steps gives 2345 / 10000 * 100 = 23.45, rounded up to 24, shown
                // as "24%". 12,000 steps gives 120, because this code sets no upper limit.
                val value = TodaySteps.getTodaySteps().toFloat()
                // Progress towards a goal of 10,000 steps
                val stepValue = ceil((value / 10_000) * 100)

                pbStep.setProgress(stepValue)
                tvStep.text = "${stepValue.toInt()}%"
            }
        }
    }

    /**
     * The cellular label shows one of two decoded strings, chosen by isVisible.
     */
    fun updateCellularText(view: View, config: WallpaperItem, data: StorageSettings) {
        when (config.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                view.findViewById<TextView>(R.id.tvCellular)
                    .text = StringDecoder.decode(
                    if (data.isVisible) {
                        ""
                    } else {
                        ""
                    }
                )
            }

            else -> {

            }
        }
    }

    /**
     * item is a percentage passed to ViewAlphaHelper. If there is no ivBg, nothing happens.
     */
    fun updateBackgroundAlpha(view: View, item: Int) {
        val background = view.findViewById<ImageView>(R.id.ivBg)
        background?.let {
            ViewAlphaHelper.setAlphaPercent(it, item)
        }
    }

    /**
     * The Bluetooth label shows one of two decoded strings, chosen by isPausedFlag.
     */
    fun updateBluetoothText(view: View, config: WallpaperItem, data: StorageSettings) {
        when (config.code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                view.findViewById<TextView>(R.id.tvBluetooth)
                    .text = StringDecoder.decode(
                    if (data.isPausedFlag) {
                        ""
                    } else {
                        ""
                    }
                )
            }

            else -> {

            }
        }
    }

    /**
     * Fetches the monitor state once and passes the same object to every updater, so all labels in
     * one refresh read the same values. Apple Color 42 refreshes five labels, while the dial
     * refreshes its sector bars and steps. Other codes do nothing.
     */
    fun refreshAll(view: View, config: WallpaperItem) {
        val data = NewAppWidgetManager.getMonitorState()
        val code = config.code
        when (code) {
            WidgetType.XPanel_Apple_Color_42.code -> {
                updateWifiText(view, config, data)
                updateCellularText(view, config, data)
                updateBrightnessText(view, config, data)
                updateBluetoothText(view, config, data)
                updateStepText(view, config, data)
            }

            WidgetType.XPanel_Dial_AppleWatch.code -> {
                updateDialProgress(view, config, data)
                updateStepText(view, config, data)
            }

            else -> {
            }
        }
    }
}
