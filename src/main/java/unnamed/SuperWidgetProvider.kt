/*
 * Draws an offscreen view that shows the lunar days left in the year into a bitmap and pushes it
 * to a home-screen widget as an image. render stores the context and triggers the draw.
 * refreshWidget reuses that stored context, so it does nothing until render has run once. An
 * EventBus subscriber redraws the widget on the main thread when a DeviceStatusEvent lists either
 * of two watched fields.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 超级小部件类
 * 将剩余天数视图绘制成图片显示在桌面小部件中，并在设备状态变化时刷新
 */
class SuperWidgetProvider(appWidgetId: Int, widgetInfo: WallpaperItem) : BaseWidgetProvider(appWidgetId, widgetInfo) {
    /**
     * Kept between render and later EventBus callbacks; it stays null until render is called.
     */
    private var context: Context? = null

    override fun render(context: Context, appWidgetManager: AppWidgetManager, map: WidgetRecord, bean: WallpaperItem) {
        this.context = context

        refreshWidget()
    }

    private fun refreshWidget() {
        val context = this.context ?: return

        //业务逻辑start
        //生成待插入textview
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_super_widget_cartoonbear_46_1, null)
        // The text is set on an inflated view that is never attached, so only its bitmap snapshot
        // reaches the widget.
        val tvLeftDay = view.findViewById<TextView>(R.id.tvLeftDay)
        tvLeftDay.text = MyAppWidgetHelper.getLunarDaysLeftInYear().toString()


        val views = createRemoteViews(context, R.layout.layout_super_widget_custom_temple)
        val helper = WidgetIntentHelper
        // Index 0 is used as the bitmap width and index 1 as its height.
        val width_height = helper.getWidgetSizeFor(context, secondUnit)
        val bitmap = helper.drawViewToBitmap(view, width_height[0], width_height[1])
            //业务逻辑end
        views.setImageViewBitmap(R.id.imageView1, bitmap)

        // 设置点击事件
        val clickIntent = PendingIntent.getActivity(
            context, 1000 + minuteUnit,
            helper.createLauncherIntent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // A tap anywhere on root_layout opens the launcher intent. FLAG_UPDATE_CURRENT makes an
        // existing PendingIntent with the same request code take the new intent's extras.
        views.setOnClickPendingIntent(R.id.root_layout, clickIntent)
        AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, views)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // refreshWidget runs once for each matching entry, so an event that lists both watched
        // fields redraws twice.
        for (field in event.changes) {
            if (field == StringDecoder.decodeString("") || field == StringDecoder.decodeString("")) {
                refreshWidget()
            }
        }
    }
}
