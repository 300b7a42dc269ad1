/*
 * Home-screen widget face showing the date, time and weekday. bindContent fills the three text
 * views from SystemInfo after refreshing its calendar. onUpdate applies the widget's text colour,
 * loads its cover image into the root view and makes the root open a PendingIntent built from the
 * preview layout id and the default width.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateTimeRemoteViews429(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun getPreviewLayoutId(): Int = 2

    override fun getDefaultWidth(): Int = 4

    override fun getDefaultHeight(): Int {
        return 5
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_429)
    }

    override fun bindContent() {
        // refreshCalendar runs first, so every field read below comes from one refresh.
        SystemInfo.refreshCalendar()
        remoteViews.setTextViewText(R.id.ymd, "${SystemInfo.getYear()}/${SystemInfo.getMonth()}/${SystemInfo.day}")
        remoteViews.setTextViewText(R.id.hms, "${SystemInfo.hour}:${SystemInfo.minute}")
        remoteViews.setTextViewText(R.id.week, SystemInfo.weekdayName)

    }

    override fun onUpdate() {
        setTextColorFromString(R.id.ymd, widgetBean.textColor)
        setTextColorFromString(R.id.hms, widgetBean.textColor)
        setTextColorFromString(R.id.week, widgetBean.textColor)
        loadImageIntoView(widgetBean.coverUrl, R.id.rootView)
        // The intent depends only on the preview layout id and width, so every instance of this
        // face gets the same click target arguments.
        val pendingIntent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)
    }
}
