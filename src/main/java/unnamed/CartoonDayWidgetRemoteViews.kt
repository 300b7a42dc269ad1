/*
 * A 2-wide day-counter widget. bindContent refreshes SystemInfo and shows its count text in the
 * day view. onUpdate makes clBox1 open a pending intent built from the preview layout id and the
 * width.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CartoonDayWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {


    override fun bindContent() {
        // Refreshed first, so widgetCountText is read after the refresh.
        SystemInfo.refreshCalendar()
        remoteViews.setTextViewText(R.id.day, SystemInfo.widgetCountText)
    }


    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_widget_katongdae_22_1
        )
    }

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = BaseRemoteViews.dayUnit

    override fun onUpdate() {
        // Both arguments are 2 here, from getPreviewLayoutId and getDefaultWidth.
        val pendingIntent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.clBox1, pendingIntent)
    }


    override fun getPreviewLayoutId(): Int = 2
}
