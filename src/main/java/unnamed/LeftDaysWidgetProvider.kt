/*
 * Shows the number returned by MyAppWidgetHelper.getLunarDaysLeftInYear() on a home-screen widget.
 * The number is set on an ordinary inflated TextView, that view is drawn to a bitmap, and the
 * bitmap is placed in the widget's RemoteViews. render saves the context and draws once. Each
 * later DeviceStatusEvent whose change list holds the decoded key draws again on the main thread.
 * Tapping the widget opens the launcher intent.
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

/**
 * 剩余天数
 */
class LeftDaysWidgetProvider(appWidgetId: Int, wallpaper: WallpaperItem) : BaseWidgetProvider(appWidgetId, wallpaper) {

    /**
     * Stays null until render runs, so refreshLeftDays does nothing for any event that arrives
     * before the first render.
     */
    private var appContext: Context? = null

    private fun refreshLeftDays() {
        val ctx = appContext ?: return
        // Inflated with no parent, so the view is never attached to a window; it is only measured
        // and drawn into the bitmap below.
        val leftBinding = LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_weiniwu_46_1, null)
        val leftText = leftBinding.findViewById<TextView>(R.id.tvLeftDay)
        val leftDaysInt = MyAppWidgetHelper.getLunarDaysLeftInYear()
        leftText.text = leftDaysInt.toString()

        val views = createRemoteViews(ctx, R.layout.layout_super_widget_weiniwu_46_1)
        val helper = WidgetIntentHelper
        // size[0] is used as the bitmap width and size[1] as its height.
        val size = helper.getWidgetSizeFor(ctx, secondUnit)
        val bitmap = helper.drawViewToBitmap(leftBinding, size[0], size[1])
        views.setImageViewBitmap(R.id.iv_image, bitmap)

        // Offsetting the request code by the widget id gives each widget its own PendingIntent,
        // for example 1005 for widget 5.
        val pendingIntent = PendingIntent.getActivity(ctx, appWidgetId + 1000, helper.createLauncherIntent(), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(R.id.fl_main, pendingIntent)

        val appWidgetManager1 = AppWidgetManager.getInstance(ctx)
        appWidgetManager1.updateAppWidget(appWidgetId, views)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // The check runs once per entry, so a duplicated matching change triggers a redraw for
        // each copy.
        for (change in event.changes) {
            if (change == StringDecoder.decode("")) {
                refreshLeftDays()
            }
        }
    }

    override fun render(context: Context, appWidgetManager: AppWidgetManager, widget: WidgetRecord, wallpaper: WallpaperItem) {
        appContext = context
        refreshLeftDays()
    }
}
