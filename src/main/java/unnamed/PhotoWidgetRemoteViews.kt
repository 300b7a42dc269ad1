/*
 * Builds a photo calendar widget. onUpdate loads the cover image into the root and sets its click
 * intent. bindContent refreshes SystemInfo and then fills the year-month, day, label, weekday,
 * day-of-year and week-of-year fields.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class PhotoWidgetRemoteViews(mContext: Context, mWidgetBean: WidgetBean) :
    BaseRemoteViews(mContext, mWidgetBean) {

    override fun getPreviewLayoutId() = 2

    override fun getDefaultWidth(): Int {
        return 2
    }

    override fun getDefaultHeight(): Int {
        return dayUnit
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_widget_photo_22_1
        )
    }

    override fun onUpdate() {
        loadImageIntoView(widgetBean.coverUrl, R.id.llRoot)
        val pendingIntent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.llRoot, pendingIntent)
    }

    override fun bindContent() {
        with(SystemInfo) {
            // Runs before any field is read, so all six fields come from the same refresh.
            refreshCalendar()
            // Year and month are joined with no separator, so the label is exactly their two texts
            // side by side.
            remoteViews.setTextViewText(R.id.ym, "${getYear()}${getMonth()}")
            remoteViews.setTextViewText(R.id.day, day)
            remoteViews.setTextViewText(R.id.lunarCalendarMD, widgetLabel)
            remoteViews.setTextViewText(R.id.week, weekdayName)
            // Day of year and week of year are turned into strings by the template before they are
            // set as text.
            remoteViews.setTextViewText(R.id.someDay, "$dayOfYear")
            remoteViews.setTextViewText(R.id.someWeek, "$weekOfYear")
        }
    }
}
