/*
 * Builds the day-count widget in the same way as the clock. bindContent writes SystemInfo's count
 * text into the day label, and onUpdate colors three labels, loads the cover image and sets its
 * click intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getDefaultWidth(): Int = 4

    override fun getDefaultHeight(): Int = BaseRemoteViews.dayUnit

    override fun getPreviewLayoutId(): Int = 2

    /**
     * 创建RemoteViews
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_xuankuqipao_42_1)
    }

    /**
     * 设置内容
     */
    override fun bindContent() {
        with(SystemInfo) {
            // The calendar is refreshed first, so the count text is read after the refresh.
            refreshCalendar()
            remoteViews.setTextViewText(R.id.day, widgetCountText)
        }

    }

    override fun onUpdate() {
        // Besides the count, two more labels take the configured text color.
        setTextColorFromString(dev.utils.R.id.text, widgetBean.textColor)
        setTextColorFromString(com.dalritro.pipi.wallpaper.utils.R.id.tv2, widgetBean.textColor)
        setTextColorFromString(R.id.day, widgetBean.textColor)
        loadImageIntoView(widgetBean.coverUrl, com.dalritro.pipi.wallpaper.utils.R.id.dailyImg)
        // The intent uses preview layout 2 and width 4, as the getters return.
        val intent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(
            com.dalritro.pipi.wallpaper.utils.R.id.dailyImg,
            intent
        )

    }

}
