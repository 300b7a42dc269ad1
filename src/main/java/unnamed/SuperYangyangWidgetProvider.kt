/*
 * Draws the Yangyang widget by putting the lunar days left in the year into an inflated layout,
 * drawing that view to a bitmap at the size reported for secondUnit, and showing the bitmap
 * through a RemoteViews template that opens the launcher intent on tap. render stores the context,
 * and a matching device-status change redraws the widget later.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperYangyangWidgetProvider(
    appWidgetId: Int,
    widgetConfig: WallpaperItem,
) : BaseWidgetProvider(appWidgetId, widgetConfig) {

    private var appContext: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        event.changes.forEach { statusElement ->
            when (statusElement) {
                StringDecoder.decodeString("") -> {
                    refreshView()
                }
            }
        }
    }

    override fun render(
        context: Context,
        manager: AppWidgetManager,
        record: WidgetRecord,
        config: WallpaperItem
    ) {
        appContext = context
        refreshView()
    }

    /**
     * 刷新当前我的小插件内容。
     */
    private fun refreshView() {
        val context = appContext ?: return

        //创建View
        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_yangyangyang_46_1, null)

        //设置数据
        val tvLeftDay = view.findViewById<TextView>(R.id.tvLeftDay)
        // The count is recomputed on each refresh, and in this class refreshes come only from
        // render or a matching status event.
        tvLeftDay.text = MyAppWidgetHelper.getLunarDaysLeftInYear().toString()

        //把View转成Bitmap
        val widgetSize = WidgetIntentHelper.getWidgetSizeFor(context, secondUnit)
        // Index 0 of widgetSize is passed as the width and index 1 as the height.
        val bitmap = WidgetIntentHelper.drawViewToBitmap(view, widgetSize[0], widgetSize[1])

        //设置RemoteViews
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_yangyangyang_46_1)
        // 显示截图的 ImageView
        remoteViews.setImageViewBitmap(2131362752, bitmap)
        // Request code 1000 + minuteUnit gives each widget id its own PendingIntent, so id 7 uses
        // 1007 and FLAG_UPDATE_CURRENT replaces only that widget's intent.
        remoteViews.setOnClickPendingIntent(
            R.id.ll_bg,
            PendingIntent.getActivity(
                context,
                1000 + minuteUnit,
                WidgetIntentHelper.createLauncherIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(minuteUnit, remoteViews)
    }
}
