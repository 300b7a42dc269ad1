/*
 * Draws an astronaut-themed panel widget in one of three sizes, picked by the widget type code,
 * showing device status such as wifi, cellular, bluetooth, brightness, memory and storage. render
 * inflates a full layer1 view tree and styles its text and background. It then fills in device
 * status and calls updateWidget, which snapshots the tree to a bitmap and pushes it through a
 * layer2 RemoteViews. Later DeviceStatusEvent messages refresh only the affected parts of the same
 * kept tree and push it again. Nothing refreshes until render has stored both context and
 * rootView.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundApplier
import unnamed.BaseWidgetProvider
import unnamed.DeviceStatusEvent
import unnamed.StorageSettings
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper
import unnamed.WidgetRecord

/**
 * 太空人(宇航员)样式的 XPanel 桌面小组件
 */
class XPanelAstronautAdapter(appWidgetId: Int, wallpaperItem: WallpaperItem) :
    BaseWidgetProvider(appWidgetId, wallpaperItem) {
    /**
     * Inflated layer1 tree, null until render finishes styling it; every update method does
     * nothing while it is null.
     */
    private var rootView: View? = null

    /**
     * Built once from the item code at construction and used wherever widgetInfo yields no parsed
     * XPanelConfig.
     */
    private val config: XPanelConfig = XPanelConfig.fromCode(wallpaperItem.code)

    /**
     * Any levelValue above zero shows the _4 image, and zero or below shows _8; for example
     * levelValue 0 gives _8.
     */
    private fun updateBrightness(storageSettings: StorageSettings) {
        rootView?.let {
            // 目前只用levelValue
            val ivBrightness = it.findViewById<ImageView>(R.id.ivBrightness)
            val tvBrightness = it.findViewById<TextView>(R.id.tvBrightness)
            if (storageSettings.levelValue > 0) {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)

                tvBrightness?.text = StringDecoder.decodeString(
                    ""
                )
            } else {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
                tvBrightness?.text = StringDecoder.decodeString(
                    ""
                )
            }
        }
    }

    private fun updateWifi(storageSettings: StorageSettings) {
        rootView?.let {
            // isEnabledFlag alone picks between the _3 and _7 images and their labels.
            val ivWifi = it.findViewById<ImageView>(R.id.ivWifi)
            val tvWifi = it.findViewById<TextView>(R.id.tvWifi)
            // 目前只用enabledFlag
            if (storageSettings.isEnabledFlag) {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
                tvWifi?.text = StringDecoder.decodeString(
                    ""
                )
            } else {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
                tvWifi?.text = StringDecoder.decodeString(
                    ""
                )
            }
        }
    }

    /**
     * Memory and storage are drawn from the same StorageSettings snapshot the caller passed in.
     */
    private fun updateStorage(storageSettings: StorageSettings) {
        rootView?.let {
            val pbMemory = it.findViewById<ProgressBar>(R.id.pbMemory)
            pbMemory?.progress = storageSettings.modeValue
            val tvMemory = it.findViewById<TextView>(R.id.tvMemory)
            // modeValue goes to the bar and the label unchanged, so 63 shows a 63 fill and "63%".
            tvMemory?.text = storageSettings.modeValue.toString() + "%"
            val pbStorage = it.findViewById<CircularProgressBar>(R.id.pbStorage)

            // Multiplying by 100f first makes the division floating point: used 32 and total 128
            // give 25.0, and used 1 of 3 gives about 33.33 rather than 0.
            pbStorage?.progress =
                storageSettings.sdCardSpace.used * 100f / storageSettings.sdCardSpace.total
            val tvLastStorage = it.findViewById<TextView>(R.id.tvLastStorage)
            // The used and total labels are each a decoded prefix followed by the size text from
            // formatFileSize.
            tvLastStorage?.text = StringDecoder.decodeString(
                ""
            ) + WidgetIntentHelper.formatFileSize(storageSettings.sdCardSpace.used)
            val tvTotalStorage = it.findViewById<TextView>(R.id.tvTotalStorage)
            tvTotalStorage?.text = StringDecoder.decodeString(
                ""
            ) + WidgetIntentHelper.formatFileSize(storageSettings.sdCardSpace.total)

        }
    }


    /**
     * isVisible alone picks between the _1 and _5 images and their labels.
     */
    private fun updateCellular(storageSettings: StorageSettings) {
        rootView?.let {
            val ivCellular = it.findViewById<ImageView>(R.id.ivCellular)
            val tvCellular = it.findViewById<TextView>(R.id.tvCellular)
            // 目前只用isVisible
            if (storageSettings.isVisible) {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
                tvCellular?.text = StringDecoder.decodeString(
                    ""
                )
            } else {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
                tvCellular?.text = StringDecoder.decodeString(
                    ""
                )
            }
        }
    }

    /**
     * Assigned in render before rootView, so the rootView null check in updateWidget also keeps
     * this from being read before it is set.
     */
    private lateinit var context: Context

    // 将 layer1 视图绘制成位图放入 layer2 的 RemoteViews，再更新小组件
    private fun updateWidget() {
        // Without this guard an event arriving before render would reach context and rootView!!
        // while they are unset.
        if (rootView == null) return
        // Same lookup as in render, so a parsed config wins and the constructor config is the
        // fallback.
        val wallpaperConfig =
            widgetInfo.parseConfig(XPanelConfig::class.java)
                ?: config

        // RemoteViews only host a fixed set of view classes, so the whole layer1 tree, including
        // its CircularProgressBar, is captured as a bitmap and shown in the ivBitmap image of a
        // layer2 layout.
        val remoteViews = if (widgetInfo.code == WidgetType.XPanel_Astronaut_44.code) {
            createRemoteViews(
                context,
                R.layout.view_xpanel_astronaut_44_1_layer2
            ).apply {
                val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                val bitmap = WidgetIntentHelper.captureRoundedViewBitmap(rootView!!, width, height)
                setImageViewBitmap(R.id.ivBitmap, bitmap)
                //年月日
                setTextColor(
                    R.id.tvDate2,
                    wallpaperConfig.textColor.color
                )
            }
        } else {
            // The 42 size uses a 305 by 145 dp capture, half the height of the 44 size.
            if (widgetInfo.code == WidgetType.XPanel_Astronaut_42.code) {
                createRemoteViews(
                    context,
                    R.layout.view_xpanel_astronaut_42_1_layer2
                ).apply {
                    val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                    val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                    val bitmap = WidgetIntentHelper.captureRoundedViewBitmap(rootView!!, width, height)
                    setImageViewBitmap(R.id.ivBitmap, bitmap)
                }
            } else {
                // Every code other than 44 and 42 falls through to the 22 layout with a square 140
                // by 140 dp capture.
                createRemoteViews(
                    context,
                    R.layout.view_xpanel_astronaut_22_1_layer2
                ).apply {
                    val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                    val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                    val bitmap = WidgetIntentHelper.captureRoundedViewBitmap(rootView!!, width, height)
                    setImageViewBitmap(R.id.ivBitmap, bitmap)
                }
            }
        }

        //时间
        remoteViews.setTextColor(
            R.id.tvTime,
            wallpaperConfig.textColor.color
        )

        //星期
        remoteViews.setTextColor(
            R.id.tvWeek,
            wallpaperConfig.textColor.color
        )
        //日期
        remoteViews.setTextColor(
            R.id.tvDate,
            wallpaperConfig.textColor.color
        )
        // Set for every size, not only inside the 44 branch above.
        remoteViews.setTextColor(
            R.id.tvDate2,
            wallpaperConfig.textColor.color
        )
        //AM，PM
        remoteViews.setTextColor(
            R.id.tvAP,
            wallpaperConfig.textColor.color
        )


        //移动数据设置界面
        val cellularPendingIntent =
            PendingIntent.getActivity(
                context,
                100,
                WidgetIntentHelper.createHomeLaunchIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        // Both click intents below are immutable, and FLAG_UPDATE_CURRENT refreshes the extras of
        // any matching pending intent that already exists.
        remoteViews.setOnClickPendingIntent(R.id.clickCellular, cellularPendingIntent)
        //wifi设置界面
        val wifiPendingIntent =
            PendingIntent.getActivity(
                context,
                100,
                WidgetIntentHelper.createNewTaskIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        remoteViews.setOnClickPendingIntent(R.id.clickWifi, wifiPendingIntent)
        //点击跳转到应用
        remoteViews.setOnClickPendingIntent(R.id.ll, createPendingIntent(context, minuteUnit))
        // Replaces the widget's whole view set with this freshly built RemoteViews.
        AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, remoteViews)
    }


    /**
     * 更新设备信息
     */
    private fun updateDeviceInfo() {
        // One monitor snapshot feeds all five updaters, so every indicator shows the same moment.
        val storageState = NewAppWidgetManager.getMonitorState()
        updateWifi(storageState)
        updateCellular(storageState)
        updateStorage(storageState)
        updateBrightness(storageState)
        updateBluetooth(storageState)
        // The updaters above already do nothing without a tree, and this return also skips the
        // version and model lookup.
        val view = rootView ?: return

        // 42、44 尺寸显示系统版本和手机型号
        if ((widgetInfo.code == WidgetType.XPanel_Astronaut_42.code) || (widgetInfo.code == WidgetType.XPanel_Astronaut_44.code)) {
            val tvSystemType = view.findViewById<TextView>(R.id.tvSystemType)
            tvSystemType?.text = WidgetIntentHelper.getRomVersion()
            val tvDeviceType = view.findViewById<TextView>(R.id.tvDeviceType)
            tvDeviceType?.text = DeviceUtils.getModel()
        }
    }

    /**
     * Walks the tree depth first, adding each TextView to list, including the root itself when the
     * root is a TextView. It returns the number of non-group views reached. Example: a group
     * holding a TextView, an ImageView and a subgroup with one TextView returns 3 and adds 2
     * TextViews. An empty group returns 0 and adds nothing.
     */
    private fun collectTextViews(view: View?, list: ArrayList<TextView>): Int {
        if (view == null) return 0
        if (view is ViewGroup) {
            var group: View
            var index = 0
            for (i in 0 until view.childCount) {
                if (view.getChildAt(i) is ViewGroup) {
                    group = (view.getChildAt(i))
                    index = collectTextViews(group, list) + index
                } else {
                    if (view.getChildAt(i) is TextView) {
                        list.add(view.getChildAt(i) as TextView)
                    }
                    index++
                }
            }
            return index
        } else {
            if (view is TextView) {
                list.add(view)
            }
            return 1
        }
    }

    /**
     * isPausedFlag alone picks between the _2 and _6 images and their labels.
     */
    private fun updateBluetooth(storageSettings: StorageSettings) {
        rootView?.let {
            val ivBluetooth = it.findViewById<ImageView>(R.id.ivBluetooth)
            val tvBluetooth = it.findViewById<TextView>(R.id.tvBluetooth)
            // 目前只用isPausedFlag
            if (storageSettings.isPausedFlag) {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
                tvBluetooth?.text = StringDecoder.decodeString(
                    ""
                )
            } else {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
                tvBluetooth?.text = StringDecoder.decodeString(
                    ""
                )
            }
        }
    }

    /**
     * 设备状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(deviceChangeEvent: DeviceStatusEvent) {
        Tag.log(
            StringDecoder.decodeString(
                ""
            ) + deviceChangeEvent.changes.joinToString(StringDecoder.decodeString("")),
            StringDecoder.decodeString("")
        )

        // The state is read fresh from the monitor rather than taken from the event; the event
        // only names what changed.
        val storageState = NewAppWidgetManager.getMonitorState()

        // Each change name is compared to the decoded keys in order, and the first match runs its
        // updater. Names that match no key are skipped, and a repeated name runs its updater
        // again.
        for (change in deviceChangeEvent.changes) {
            when (change) {
                StringDecoder.decodeString("") -> updateBrightness(
                    storageState
                )

                StringDecoder.decodeString("") -> updateStorage(storageState)

                StringDecoder.decodeString("") -> updateBluetooth(storageState)

                StringDecoder.decodeString("") -> updateCellular(storageState)

                StringDecoder.decodeString("") -> updateWifi(storageState)

            }
        }

        // Runs after every event, even if no change name matched, so the widget is always pushed
        // again.
        updateWidget()
    }


    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: WidgetRecord,
        wallpaperItem: WallpaperItem
    ) {

        // Here the layer1 layout is chosen from wallpaperItem.code, with 22 as the default for any
        // other code.
        val rootView: View = when (wallpaperItem.code) {
            WidgetType.XPanel_Astronaut_44.code -> {
                View.inflate(
                    context,
                    R.layout.view_xpanel_astronaut_44_1_layer1,
                    null
                )
            }

            WidgetType.XPanel_Astronaut_42.code -> {
                View.inflate(
                    context,
                    R.layout.view_xpanel_astronaut_42_1_layer1,
                    null
                )
            }

            else -> {
                View.inflate(
                    context,
                    R.layout.view_xpanel_astronaut_22_1_layer1,
                    null
                )
            }
        }

        // 设置配置
        val wallpaperConfig =
            widgetInfo.parseConfig(XPanelConfig::class.java)
                ?: config

        // Stored before updateWidget runs, which needs it for resources, intents and the widget
        // manager.
        this.context = context


        //更新TextView颜色
        val collectedTextViews = ArrayList<TextView>()
        // The count returned is not needed here; only the filled list is used.
        collectTextViews(rootView, collectedTextViews)
        for (textView in collectedTextViews) {
            // Each text view gets the parsed text color through TextColorApplier, with a trailing
            // lambda that sets the constructor config's color.
            TextColorApplier.applyColor(textView, wallpaperConfig.textColor) {
                textView.setTextColor(config.textColor.color)
            }
        }

        //更新背景色
        val ivBg = rootView.findViewById<ImageView>(R.id.ivBg)
        // Same pattern for the ivBg background: the parsed color goes first, with a nested call in
        // the trailing lambda using the constructor config's color.
        BackgroundApplier.applyBackground(context, ivBg, wallpaperConfig.backgroundColor) {
            BackgroundApplier.applyBackground(context, ivBg, config.backgroundColor) {}
        }

        // Published only after styling, so the updaters and updateWidget work on a fully styled
        // tree.
        this.rootView = rootView

        // Device values must be written into the tree before updateWidget captures it as a bitmap.
        updateDeviceInfo()

        updateWidget()
    }

}
