/*
 * Builds a home-screen widget that shows the date, time and weekday from SystemInfo on a 4×5
 * layout. bindContent refreshes SystemInfo and then writes three text views. onUpdate loads the
 * widget's cover image behind llMain and makes that view clickable.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/** 时钟组件创建类 */
class ClockRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getDefaultWidth(): Int = 4

    override fun getDefaultHeight(): Int = 5

    override fun getPreviewLayoutId(): Int = 2

    override fun createRemoteViews(): RemoteViews =
            RemoteViews(context.packageName, R.layout.layout_rv_code_4211)

    override fun bindContent() {
        // Runs before the reads below so that they use the refreshed calendar values.
        SystemInfo.refreshCalendar()
        remoteViews.setTextViewText(R.id.ymd, "${SystemInfo.getYear()}/${SystemInfo.getMonth()}/${SystemInfo.day}")
        remoteViews.setTextViewText(R.id.hm, "${SystemInfo.hour}:${SystemInfo.minute}")
        remoteViews.setTextViewText(R.id.week, SystemInfo.weekdayName)
    }

    override fun onUpdate() {
        loadImageIntoView(widgetBean.coverUrl, R.id.llMain)

        // The intent is keyed by the preview layout id (2) and the default width (4).
        val pendingIntent: PendingIntent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.llMain, pendingIntent)
    }

}
