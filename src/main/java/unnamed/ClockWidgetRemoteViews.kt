/*
 * Builds the clock widget. createRemoteViews creates the views from its layout, bindContent writes
 * date, time and weekday text from SystemInfo, and onUpdate applies the configured text color to
 * those three labels, loads the cover image and attaches a click intent to it.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * @Desc :   时钟
 *
 */
class ClockWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getDefaultWidth(): Int = 4

    override fun getDefaultHeight(): Int = BaseRemoteViews.minuteUnit

    override fun getPreviewLayoutId(): Int = 2

    /**
     * 创建RemoteViews
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4210)
    }

    /**
     * 设置内容
     */
    override fun bindContent() {

        with(SystemInfo) {
            // The calendar is refreshed before any field is read, so the date, time and weekday
            // below come from one refresh.
            refreshCalendar()
            // The date is year, month and day joined with slashes, in the form the SystemInfo
            // getters return.
            remoteViews.setTextViewText(
                R.id.ymd,
                "${getYear()}/${getMonth()}/$day"
            )
            // Hour, minute and second are joined with colons, and no padding is added here.
            remoteViews.setTextViewText(
                R.id.hms,
                "$hour:$minute:$second"
            )
            remoteViews.setTextViewText(
                R.id.week,
                weekdayShortName
            )
        }

    }

    override fun onUpdate() {
        setTextColorFromString(R.id.hms, widgetBean.textColor)
        setTextColorFromString(R.id.ymd, widgetBean.textColor)
        setTextColorFromString(R.id.week, widgetBean.textColor)

        loadImageIntoView(widgetBean.coverUrl, com.dalritro.pipi.wallpaper.utils.R.id.dailyImg)
        // The click intent is built from the same preview layout id (2) and default width (4) that
        // the getters above return.
        val intent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(
            com.dalritro.pipi.wallpaper.utils.R.id.dailyImg,
            intent
        )


    }
}
