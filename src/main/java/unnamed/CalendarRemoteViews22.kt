/*
 * Builds a 2-wide home-screen calendar widget. It refreshes the shared SystemInfo calendar and
 * writes the year and month, the day, a label, the weekday, the day of year and the week of year
 * into the layout. On update it loads the cover image and makes the cover open a pending intent.
 * Its overrides supply the layout, size and content that BaseRemoteViews asks for.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CalendarRemoteViews22 : BaseRemoteViews {

    constructor(context: Context, widgetBean: WidgetBean) : super(context, widgetBean)

    override fun bindContent() {
        // Refreshed first, so every value read below is taken after the refresh.
        val systemInfo = SystemInfo.apply { this.refreshCalendar() }
        remoteViews.apply {
            // Year and month are joined directly, with no separator between them.
            setTextViewText(R.id.ym, "${systemInfo.getYear()}${systemInfo
                .getMonth()}")

            setTextViewText(R.id.day, systemInfo.day)
            setTextViewText(R.id.lunarCalendarMD, systemInfo.widgetLabel)

            setTextViewText(R.id.week, systemInfo.weekdayName)
            // Numeric values become text through string templates, because setTextViewText takes a
            // CharSequence.
            setTextViewText(R.id.someDay, "${systemInfo.dayOfYear}")
            setTextViewText(R.id.someWeek, "${systemInfo.weekOfYear}")
        }
    }


    override fun getPreviewLayoutId(): Int {
        // This same 2 is passed to createPendingIntent as the preview layout id.
        return 2
    }

    /**
     * 布局
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_xuankuqipao_22_1)
    }

    override fun getDefaultHeight(): Int {
        return BaseRemoteViews.dayUnit
    }

    override fun onUpdate() {
        loadImageIntoView(widgetBean.coverUrl, R.id.ivCover)
        // Both arguments are 2 here, from getPreviewLayoutId and getDefaultWidth.
        val pendingIntent: PendingIntent? = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        // The click goes on the cover view, the same view the cover image was loaded into.
        remoteViews.setOnClickPendingIntent(R.id.ivCover, pendingIntent)
    }

    override fun getDefaultWidth(): Int {
        return 2
    }
}
