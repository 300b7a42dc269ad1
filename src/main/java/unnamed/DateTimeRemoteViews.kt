/*
 * Renders a date-time home-screen widget on a RemoteViews built from layout_rv_code_427, showing
 * year.month.day, hour:minute and the weekday name taken from SystemInfo. onUpdate applies the
 * bean's text colour to the three text views, loads the cover image and attaches a click
 * PendingIntent. bindContent refreshes the calendar before it reads any field.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 日期时间小部件实现类
 * 负责（layout_rv_code_427）日期时间小部件的渲染和业务逻辑
 */
class DateTimeRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    /**
     * 刷新小部件内容
     * 更新日期、时间和星期
     */
    override fun bindContent() {
        // SystemInfo is a shared object, and refreshCalendar runs before the reads so all three
        // texts come from the same refresh.
        val dt = SystemInfo
        dt.refreshCalendar()

        // 更新日期（年.月.日）
        remoteViews.setTextViewText(R.id.ymd, "${dt.getYear()}.${dt.getMonth()}.${dt.day}")

        // 更新时间（时:分）
        remoteViews.setTextViewText(R.id.hms, "${dt.hour}:${dt.minute}")

        // 更新星期
        remoteViews.setTextViewText(R.id.week, dt.weekdayName)
    }

    /**
     * 创建RemoteViews实例
     */
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_427)
    }

    /**
     * 初始化和更新小部件配置
     */
    override fun onUpdate() {
        // 设置文本颜色
        setTextColorFromString(R.id.ymd, widgetBean.textColor)
        setTextColorFromString(R.id.hms, widgetBean.textColor)
        setTextColorFromString(R.id.week, widgetBean.textColor)

        // 加载封面图并设置点击跳转
        loadImageIntoView(widgetBean.coverUrl, 2131362660)

        // The click target uses the same view id as the cover image, so tapping the image fires
        // this PendingIntent, built from getPreviewLayoutId (2) and getDefaultWidth (4).
        val pendingIntent = createPendingIntent(
            getPreviewLayoutId(),
            getDefaultWidth()
        )
        remoteViews.setOnClickPendingIntent(2131362660, pendingIntent)
    }

    /**
     * Together with getDefaultHeight this gives a default size of 4 wide by 5 high for this
     * widget.
     */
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
