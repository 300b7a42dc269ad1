/*
 * Builds a home-screen widget view that shows the date, the time and the weekday from SystemInfo.
 * It tints all three texts with the bean's text color, loads the bean's cover image into the root
 * and makes the root clickable through a pending intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R.id
import com.dalritro.pipi.wallpaper.R.layout
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, layout.layout_rv_code_426)
    }

    override fun onUpdate() {
        setTextColorFromString(id.ymd, widgetBean.textColor)
        setTextColorFromString(id.hms, widgetBean.textColor)
        setTextColorFromString(id.week, widgetBean.textColor)

        loadImageIntoView(widgetBean.coverUrl, id.root)
        val pendingIntent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(id.root, pendingIntent)

    }

    /**
     * Refreshes the shared calendar snapshot first, so all three texts come from one moment; the
     * month is shown one-based, so a zero-based month index of 2 yields "3".
     */
    override fun bindContent() {
        SystemInfo.refreshCalendar()

        remoteViews.setTextViewText(
            id.ymd, SystemInfo.getYear() + "." + SystemInfo.getMonth() + "." + SystemInfo.day
        );
        remoteViews.setTextViewText(
            id.hms, SystemInfo.hour + ":" + SystemInfo.minute
        );
        remoteViews.setTextViewText(
            id.week, SystemInfo.weekdayName
        );
    }

    override fun getDefaultWidth(): Int {
        return 4
    }

    override fun getDefaultHeight(): Int {
        return 5
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }

}
