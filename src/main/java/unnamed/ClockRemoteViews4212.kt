/*
 * Builds a 4-wide clock widget: bindContent writes the date, time and weekday from SystemInfo, and
 * onUpdate colours those texts, loads the cover as the background and makes that background
 * tappable.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockRemoteViews4212(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4212)
    }

    override fun getDefaultWidth(): Int {
        return 4
    }

    override fun getDefaultHeight(): Int {
        return BaseRemoteViews.defaultHeight()
    }

    override fun bindContent() {
        // Called before the reads below so the texts come from this refresh.
        SystemInfo.refreshCalendar()
        // The parts are joined exactly as returned, with "/" and ":" as separators; no padding is
        // applied here.
        remoteViews.setTextViewText(
            R.id.ymd, SystemInfo.getYear().toString() + "/" + SystemInfo.getMonth()
                .toString() + "/" + SystemInfo.day
        )
        remoteViews.setTextViewText(
            R.id.hms, SystemInfo.hour.toString() + ":" + SystemInfo
                .minute
        )
        remoteViews.setTextViewText(R.id.week, SystemInfo.weekdayName)
    }

    override fun onUpdate() {
        setTextColorFromString(R.id.hms, widgetBean.textColor)
        setTextColorFromString(R.id.ymd, widgetBean.textColor)
        setTextColorFromString(R.id.week, widgetBean.textColor)

        loadImageIntoView(widgetBean.coverUrl, R.id.background)
        // With this class's values this is createPendingIntent(2, 4), the same numbers it reports
        // as preview id and width.
        val pendingIntent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.background, pendingIntent)
    }
}
