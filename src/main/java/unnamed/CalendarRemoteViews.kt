/*
 * Builds a 4-wide calendar widget that shows the year, the month and day, the hour, minute and
 * second, and the weekday name. The values are read from SystemInfo after it is refreshed, and a
 * tap on the cover view starts the launch pending intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CalendarRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiantianquan_42_1)
    }

    override fun onUpdate() {
        // The pending intent is built from this widget's preview layout id and default width, so
        // it carries the same values that the getters below return.
        val launchPendingIntent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        // 为特定的 view 或其中的一部分设置 click pending intent
        remoteViews.setOnClickPendingIntent(R.id.wpCover, launchPendingIntent)
    }


    override fun bindContent() {
        val systemInfo = SystemInfo
        // The calendar is refreshed first so that every field read below comes from the same
        // moment.
        systemInfo.refreshCalendar()

        remoteViews.setTextViewText(R.id.years, systemInfo.getYear())
        // The month and the day are joined with a dot, so month 3 and day 7 show as 3.7.
        remoteViews.setTextViewText(R.id.month,systemInfo.getMonth().toString()+"."+systemInfo.day )
        // The fields are joined with colons and no padding is added here.
        remoteViews.setTextViewText(R.id.hms, systemInfo.hour.toString()+":"+systemInfo.minute+":"+systemInfo.second)
        remoteViews.setTextViewText(R.id.week, systemInfo.weekdayName)
    }

    override fun getDefaultWidth(): Int {
        return 4;
    }

    override fun getDefaultHeight(): Int {
        return minuteUnit
    }

    override fun getPreviewLayoutId(): Int {
        return 2;
    }

}
