/*
 * Draws a robot widget showing the count from MyAppWidgetHelper.getLunarDaysLeftInYear. It
 * inflates a layout off-screen, renders it to a bitmap at the size WidgetIntentHelper reports for
 * secondUnit, and pushes it into RemoteViews for widget id minuteUnit. render stores the context
 * and draws. Main-thread DeviceStatusEvent messages redraw when a change matches either of two
 * StringDecoder keys.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 超级机器人小组件
 */
internal class SuperRobotWidget(appWidgetId: Int, wallpaperItem: WallpaperItem) :
    BaseWidgetProvider(appWidgetId, wallpaperItem) {

    /**
     * Set by render; until then updateWidget returns without drawing.
     */
    private var context: Context? = null

    override fun render(
        appContext: Context,
        appWidgetManager: AppWidgetManager,
        record: WidgetRecord,
        wallpaper: WallpaperItem
    ) {
        context = appContext
        updateWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // updateWidget runs once per matching change, so an event listing both keys redraws twice.
        for (change in event.changes) {
            if (change == StringDecoder.decodeString("") || change == StringDecoder.decodeString(""))
                updateWidget()
        }
    }

    private fun updateWidget() {
        val context = context
        if (context == null) return
        var view: View?
        view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_robot_46_1, null)
        view.findViewById<TextView>(R.id.tvLeftDay).setText("${MyAppWidgetHelper.getLunarDaysLeftInYear()}")
        val remote = RemoteViews(context.packageName, R.layout.layout_super_widget_custom_temple)
        val sizes =
            WidgetIntentHelper.getWidgetSizeFor(context, secondUnit)
        val bitmap = WidgetIntentHelper.drawViewToBitmap(
            view!!, sizes[0], sizes[1]
        )
        remote.setImageViewBitmap(R.id.previewImageView, bitmap)
        // The request code is offset by 1000 from minuteUnit. FLAG_UPDATE_CURRENT replaces the
        // extras of an existing matching PendingIntent.
        remote.setOnClickPendingIntent(
            R.id.clickArea,
            PendingIntent.getActivity(context, minuteUnit + 1000, WidgetIntentHelper.createLauncherIntent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(minuteUnit, remote)
    }
}
