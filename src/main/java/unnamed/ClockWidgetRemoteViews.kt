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

    override val defaultWidth: Int
        get() = 4

    override val defaultHeight: Int
        get() = BaseRemoteViews.minuteUnit

    override val previewLayoutId: Int
        get() = 2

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
            refreshCalendar()
            remoteViews.setTextViewText(
                R.id.ymd,
                "$year/$month/$day"
            )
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

        setCoverImage(widgetBean.coverUrl, com.dalritro.pipi.wallpaper.utils.R.id.dailyImg)
        val intent = createPendingIntent(previewLayoutId, defaultWidth)
        remoteViews.setOnClickPendingIntent(
            com.dalritro.pipi.wallpaper.utils.R.id.dailyImg,
            intent
        )


    }
}
