/*
 * A home-screen widget showing the day count from MyAppWidgetHelper.getLunarDaysLeftInYear: a
 * layout is inflated, drawn to a bitmap and pushed through RemoteViews to AppWidgetManager. render
 * stores the Context and draws at once; later device-status events redraw with that stored
 * Context, so events before the first render do nothing.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：剩余天数小组件
 *
 * */
class LeftDayWidgetProvider(appWidgetId: Int, widgetInfo: WallpaperItem) :
    BaseWidgetProvider(appWidgetId, widgetInfo) {

    private var context: Context? = null

    private fun updateWidgetView() {
        // Null until render has run, in which case the update is skipped.
        val myContext = context ?: return
        val bigView = LayoutInflater.from(myContext).inflate(R.layout.view_super_widget_colorful_46_1, null)
        bigView.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getLunarDaysLeftInYear().toString()
        val remoteViews: RemoteViews = createRemoteViews(myContext, R.layout.layout_super_widget_colorful_46_1)
        val widgetIntentHelper = WidgetIntentHelper
        val size = widgetIntentHelper.getWidgetSizeFor(myContext, secondUnit)
        // RemoteViews cannot carry an inflated View, so the filled-in layout is shown as an image
        // sized for the widget.
        val bitmap = widgetIntentHelper.drawViewToBitmap(bigView, size[0], size[1])

        remoteViews.run {
            setImageViewBitmap(R.id.ivContent, bitmap)
            // Offsetting the request code by minuteUnit, e.g. 1005 for 5, keeps a separate
            // PendingIntent per widget instead of FLAG_UPDATE_CURRENT overwriting a shared one.
            setOnClickPendingIntent(
                R.id.llBg,
                PendingIntent.getActivity(
                    myContext,
                    1000 + minuteUnit,
                    widgetIntentHelper.getDefaultLauncherIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )

            val appWidgetManager = AppWidgetManager.getInstance(myContext)
            appWidgetManager.updateAppWidget(this@LeftDayWidgetProvider.minuteUnit, this)
        }
    }

    /**
     * 系统消息流
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(q: DeviceStatusEvent) {
        // Each matching entry triggers a full redraw, so a duplicated entry redraws twice.
        q.changes.forEach {
            if (it == StringDecoder.decodeString("")) {
                updateWidgetView()
            }
        }
    }

    override fun render(
        context: Context,
        manager: AppWidgetManager,
        record: WidgetRecord,
        config: WallpaperItem
    ) {
        this.context = context
        updateWidgetView()
    }
}
