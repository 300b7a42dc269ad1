/*
 * Fills a 4x5 widget with the year, a month.day date and an hour:minute time read from SystemInfo,
 * and marks the current weekday by giving one of seven weekday views a highlight drawable.
 * bindContent must refresh SystemInfo's calendar before reading any of its fields, then it writes
 * the text and redraws the weekday row. onUpdate loads the cover image and makes that image
 * clickable.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 日历小部件视图类
 * 显示年份、日期、时间，并高亮当前星期
 */
class CalendarWidgetViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getDefaultWidth(): Int = 4 // 4x5的尺寸

    override fun getDefaultHeight(): Int = 5

    /**
     * This value is also passed to createPendingIntent in onUpdate, together with the default
     * width.
     */
    override fun getPreviewLayoutId(): Int = 2

    override fun createRemoteViews(): RemoteViews {
        // The layout must contain every view id targeted below, namely years, month, hm,
        // imageView_bg and the seven weekday ids.
        return RemoteViews(context.packageName, R.layout.layout_rv_code_428)
    }

    override fun bindContent() {
        // 刷新日历数据
        SystemInfo.refreshCalendar()
        // These reads come after refreshCalendar so they see the refreshed values; month and day
        // are joined by a dot and hour and minute by a colon, with no padding added here.
        remoteViews.setTextViewText(R.id.years, SystemInfo.getYear())
        remoteViews.setTextViewText(R.id.month, "${SystemInfo.getMonth()}.${SystemInfo.day}")
        remoteViews.setTextViewText(R.id.hm, "${SystemInfo.hour}:${SystemInfo.minute}")

        // This runs after the refresh, so dayOfWeek matches the same calendar state as the text.
        updateWeekdayHighlight()

    }

    override fun onUpdate() {
        val imgUrl = widgetBean.coverUrl
        // The background image comes from the widget bean's cover URL.
        loadImageIntoView(imgUrl, R.id.imageView_bg)
        val picurl = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.imageView_bg, picurl)
    }

    private fun updateWeekdayHighlight() {
        // All seven days are reset to transparent first, so a highlight left from an earlier
        // update is cleared and only one day stays marked.
        remoteViews.setInt(R.id.monday, StringDecoder.decodeString(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.tuesday, StringDecoder.decodeString(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.wednesday, StringDecoder.decodeString(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.thursday, StringDecoder.decodeString(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.friday, StringDecoder.decodeString(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.saturday, StringDecoder.decodeString(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.sunday, StringDecoder.decodeString(""), R.drawable.bg_transparent)
        // 1 = 星期日 … 7 = 星期六
        when (SystemInfo.dayOfWeek) {
            1 -> remoteViews.setInt(
                R.id.sunday,
                StringDecoder.decodeString(""),
                R.drawable.bg_ffffff_c4_s2
            ) // 需要设置drawable选中
            2 -> remoteViews.setInt(
                R.id.monday,
                StringDecoder.decodeString(""),
                R.drawable.bg_ffffff_c4_s2
            )
            3 -> remoteViews.setInt(
                R.id.tuesday,
                StringDecoder.decodeString(""),
                R.drawable.bg_ffffff_c4_s2
            )
            4 -> remoteViews.setInt(
                R.id.wednesday,
                StringDecoder.decodeString(""),
                R.drawable.bg_ffffff_c4_s2
            )
            5 -> remoteViews.setInt(
                R.id.thursday,
                StringDecoder.decodeString(""),
                R.drawable.bg_ffffff_c4_s2
            )
            6 -> remoteViews.setInt(
                R.id.friday,
                StringDecoder.decodeString(""),
                R.drawable.bg_ffffff_c4_s2
            )
            7 -> remoteViews.setInt(
                R.id.saturday,
                StringDecoder.decodeString(""),
                R.drawable.bg_ffffff_c4_s2
            )
        }
    }

}
