/*
 * Draws a quick-start app grid widget by inflating an ordinary view tree, filling its RecyclerView
 * from the parsed config, and rendering it to a bitmap. That bitmap is then pushed into
 * RemoteViews. render must run first, because it sets context, config and rootView, which
 * setupGridList and updateWidget then read. updateWidget picks a second layout from the widget
 * code and column count and puts the bitmap on layer2. It then lays per-app click targets and a
 * whole-widget click on top before calling updateAppWidget. Device status events are received but
 * ignored.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundApplier
import unnamed.BaseWidgetProvider
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper
import unnamed.WidgetRecord

/**
 * Each instance serves the one widget id and wallpaper item it hands to the base provider.
 */
class QuickStartGridAdapter(
        appWidgetId: Int,
        item: WallpaperItem
) : BaseWidgetProvider(appWidgetId, item) {

    /**
     * Assigned only in render, so calling any method that reads it before render throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Holds the inflated first layer; it stays null until render, and while it is null
     * updateWidget does nothing.
     */
    private var rootView: View? = null
    /**
     * Parsed from the constructor item and parsed again in render. When it is null there is no
     * grid, no background and no app clicks, and createLayoutViews falls to each else layout.
     */
    var config: QuickStartGridConfig? = item.parseConfig(QuickStartGridConfig::class.java)
    private var xPanelConfig: XPanelConfig = XPanelConfig.fromCode(item.code)


    override fun render(
            context: Context,
            widgetManager: AppWidgetManager,
            record: WidgetRecord,
            item: WallpaperItem
    ) {
        this.context = context

        // 解析配置
        config = secondUnit.parseConfig(QuickStartGridConfig::class.java)
        val code = item.code
        // 初始化布局
        val rootView = when {
            code == WidgetType.Quick_Start_Grid_22.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_22_layer1, null)
            }
            code == WidgetType.Quick_Start_Grid_42.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_42_layer1, null)
            }
            else -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_44_layer1, null)
            }
        }

        // The background is applied only when the config carries a colour; the callback redraws
        // the ImageView once it is set.
        config?.backgroundColor?.let { backgroundColor ->
            var tv = rootView.findViewById<View>(R.id.ivBg)
            BackgroundApplier.applyBackground(
                    context, tv as ImageView, backgroundColor
            ) { tv.invalidate() }
        }

        // Stored before setupGridList, which finds the RecyclerView through this field rather than
        // the local.
        this.rootView = rootView
        // The grid must be filled before updateWidget captures the bitmap, or the icons would be
        // missing from the image.
        setupGridList()
        updateWidget()
    }

    private fun updateWidget() {
        val rootView = rootView

        rootView?.let {

            val layerViews = createLayoutViews()
            val widgetHelper = WidgetIntentHelper

            // Index 0 is the width and index 1 the height, so the captured bitmap matches the
            // widget's size.
            val widthAndHeight = widgetHelper.getWidgetSizeFor(context, secondUnit)
            // 将布局生成Bitmap
            val bitmap = widgetHelper.captureRoundedViewBitmap(rootView, widthAndHeight[0], widthAndHeight[1])
            layerViews.setImageViewBitmap(R.id.layer2, bitmap)

            // 设置app点击跳转
            var list = config?.appList
            // A null app list leaves the icon slots without click actions, though the whole-widget
            // click is still set.
            bindAppClickIntents(layerViews, list)

            // 更新widget，处理点击事件
            val pendingIntent = createPendingIntent(context, minuteUnit)
            // This click covers flContent; the per-app targets in the layer2 layout take their own
            // taps.
            layerViews.setOnClickPendingIntent(R.id.flContent, pendingIntent)

            // Pushing the RemoteViews replaces everything the widget showed before.
            AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, layerViews)
        }
    }

    /**
     * The app at position i binds to tvIndexIds[i], so the list is expected to hold at most 25
     * entries.
     */
    private fun bindAppClickIntents(layerViews: RemoteViews, list: kotlin.collections.List<QuickStartApp4DbBean>?) {
        if (list == null) return
        for (index in list.indices) {
            var bean = list[index]
            var intent =
                    WidgetIntentHelper.createShortcutLaunchIntent(bean.appPackName)
            // An app with no launch intent keeps its slot without an action, so later apps still
            // line up with their own ids.
            if (intent != null) {
                // FLAG_UPDATE_CURRENT refreshes a matching existing PendingIntent, and
                // FLAG_IMMUTABLE is required when targeting Android 12 or later.
                val pendingIntent = PendingIntent.getActivity(context, minuteUnit,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                layerViews.setOnClickPendingIntent(tvIndexIds[index], pendingIntent)
            }
        }
    }

    /**
     * The layout is chosen by widget code, then column count; for example, code 42 with curNum 5
     * gives the 42 column5 layout.
     */
    private fun createLayoutViews(): RemoteViews {
        val code = secondUnit.code
        if (code == WidgetType.Quick_Start_Grid_44.code) {
            val num = config?.iconColumnNum?.curNum
            return when {
                num == 5 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_44_layer2_column5)
                }
                num == 5 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_44_layer2_column5)
                }
                else -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_44_layer2_column5)
                }
            }
        }else if (code == WidgetType.Quick_Start_Grid_42.code) {
            val num = config?.iconColumnNum?.curNum
            return when {
                num == 4 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column4)
                }
                num == 5 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column5)
                }
                num == 6 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column6)
                }
                else -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column6)
                }
            }
        }
        else {
            // Any code other than 44 or 42 uses the 22 layouts; curNum 3 gives column3, while 7 or
            // a null config gives column4.
            val num = config?.iconColumnNum?.curNum
            return when {
                num == 2 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column2)
                }
                num == 3 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column3)
                }
                num == 4 -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column4)
                }
                else -> {
                    createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column4)
                }
            }
        }
     }

    // 各应用图标的点击区域id
    private val tvIndexIds: kotlin.collections.List<Int> = listOf(
            R.id.tvIndex1,
            R.id.tvIndex2,
            R.id.tvIndex3,
            R.id.tvIndex4,
            R.id.tvIndex5,
            R.id.tvIndex6,
            R.id.tvIndex7,
            R.id.tvIndex8,
            R.id.tvIndex9,
            R.id.tvIndex10,
            R.id.tvIndex11,
            R.id.tvIndex12,
            R.id.tvIndex13,
            R.id.tvIndex14,
            R.id.tvIndex15,
            R.id.tvIndex16,
            R.id.tvIndex17,
            R.id.tvIndex18,
            R.id.tvIndex19,
            R.id.tvIndex20,
            R.id.tvIndex21,
            R.id.tvIndex22,
            R.id.tvIndex23,
            R.id.tvIndex24,
            R.id.tvIndex25
    )

    private fun setupGridList() {
        config?.let {
            val list: MutableList<QuickStartAppBean> = mutableListOf()
            for (app in it.appList) {
                list.add(app.toBean())
            }

            // Returns quietly if the layout has no recyclerView, leaving the grid empty.
            val recyclerView: RecyclerView = rootView?.findViewById(R.id.recyclerView) ?: return
            val tag = it
            Tag.log(StringDecoder.decodeString("") + tag)

            // The same column count sets both the GridLayoutManager span and the adapter, so the
            // two agree.
            val curNum = it.iconColumnNum.curNum
            val corner = it.iconCorner.corner
            recyclerView.layoutManager = GridLayoutManager(context, curNum)
            var adapter = QuickStartGridListAdapter(
                    context,
                    secondUnit
            )
            recyclerView.adapter = adapter
            adapter.setColumnNum(curNum)
            adapter.setCorner(corner)

            // Items are set last, so the adapter already has its column count and corner when it
            // binds them.
            adapter.setItems(list)
        }

    }

    /**
     * Subscribed on the main thread, but the body is empty, so these events never change the
     * widget.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // 设备状态变化时不做处理
    }

}
