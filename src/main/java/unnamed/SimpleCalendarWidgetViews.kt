/*
 * Supplies an app widget's RemoteViews for a fixed layout. onUpdate loads the bean's cover image
 * into the image view and attaches a click PendingIntent. bindContent writes date texts read from
 * SystemInfo. createPendingIntent receives getPreviewLayoutId() and getDefaultWidth(), so changing
 * either override also changes the click intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class SimpleCalendarWidgetViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews() =
        RemoteViews(context.packageName, R.layout.layout_widget_jianyue_22_1)

    override fun getPreviewLayoutId() = 2

    override fun getDefaultWidth() = 2

    override fun getDefaultHeight() = unitConfig.dayUnit

    override fun onUpdate() {
        loadImageIntoView(
            widgetBean.coverUrl,
            R.id.imgJianyue
        )
        //打开插件
        remoteViews.setOnClickPendingIntent(
            R.id.imgJianyue, createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        )
    }

    override fun bindContent() {
        // Refreshed before reading, so the texts below come from the current calendar rather than
        // from an earlier refresh.
        SystemInfo.refreshCalendar()
        SystemInfo.run {
            remoteViews.setTextViewText(R.id.ym, "${getYear()}${getMonth()}")  //年月
            remoteViews.setTextViewText(R.id.day, day)  //日
            remoteViews.setTextViewText(R.id.lunarCalendarMD, widgetLabel)  //农历月日
            remoteViews.setTextViewText(R.id.week, weekdayName)  //星期几
            remoteViews.setTextViewText(R.id.someDay, "${dayOfYear}")  //当年第x天
            remoteViews.setTextViewText(R.id.someWeek, "${weekOfYear}")  //第x周
        }
    }


}
