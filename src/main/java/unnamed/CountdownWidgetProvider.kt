/*
 * Draws a countdown widget whose text is a decoded prefix followed by
 * MyAppWidgetHelper.getLunarDaysLeftInYear(). render stores the Context and draws right away, and
 * a DeviceStatusEvent that lists the matching change key redraws it on the main thread. Each draw
 * inflates a layout, renders it to a bitmap sized for secondUnit and pushes new RemoteViews for
 * minuteUnit.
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
 * 倒计时组件
 * 展示今年剩余天数
 */
class CountdownWidgetProvider(appWidgetId: Int, item: WallpaperItem) :
    BaseWidgetProvider(appWidgetId, item) {

    /**
     * Null until render runs, and updateView returns early while it is, so device events arriving
     * before the first render draw nothing.
     */
    private var context: Context? = null

    override fun render(context: Context, appWidgetManager: AppWidgetManager,
                        widget: WidgetRecord, wallpaper: WallpaperItem) {
        this.context = context
        updateView()
    }

    private fun updateView() {
        val context = this.context ?: return
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.view_super_widget_mianchaodahai_46_1, null
        )
        // The day count is appended as text, so a count of 120 shows the prefix followed directly
        // by 120.
        contentView.findViewById<TextView>(R.id.tvLeftDay).text =
            StringDecoder.decodeString("") +
                    "${MyAppWidgetHelper.getLunarDaysLeftInYear()}"
        val rv: RemoteViews = createRemoteViews(
            context, R.layout.layout_super_widget_mianchaodahai_46_1
        )
        val helper = WidgetIntentHelper
        // The first and second entries are passed as the two dimensions of the bitmap that
        // drawViewToBitmap renders.
        val sizeXY = helper.getWidgetSizeFor(context, secondUnit)
        rv.setImageViewBitmap(
            R.id.ivCover, helper.drawViewToBitmap(
                contentView, sizeXY[0], sizeXY[1]
            )
        )
        // A tap on the background opens the launcher intent, using request code minuteUnit plus
        // 1000.
        rv.setOnClickPendingIntent(
            R.id.lLayoutBg, PendingIntent.getActivity(
                context,
                minuteUnit + 1000,
                helper.createLauncherIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        val awm = AppWidgetManager.getInstance(context)
        awm.updateAppWidget(minuteUnit, rv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // The widget redraws once for each matching entry, so a key listed twice in one event
        // redraws twice.
        event.changes.forEach {
            if (it == StringDecoder.decodeString("")) {
                updateView()
            }
        }
    }
}
