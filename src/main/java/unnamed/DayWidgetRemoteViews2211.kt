/*
 * Count-text widget face using its own layout: bindContent writes SystemInfo's widget count into
 * the day view after a calendar refresh. onUpdate colours that view and the two utils-package
 * labels, then loads the cover into widget_bg and makes widget_bg open the preview intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews2211(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun getDefaultWidth(): Int {
        return 2
    }

    override fun getDefaultHeight(): Int {
        return BaseRemoteViews.dayUnit
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.getPackageName(), R.layout.layout_rv_code_2211)
    }

    override fun bindContent() {
        SystemInfo.refreshCalendar()
        remoteViews.setTextViewText(R.id.day, SystemInfo.widgetCountText)
    }


    override fun onUpdate() {
        setTextColorFromString(R.id.day, widgetBean.textColor)
        setTextColorFromString(com.dalritro.pipi.wallpaper.utils.R.id.tv1, widgetBean.textColor)
        setTextColorFromString(com.dalritro.pipi.wallpaper.utils.R.id.tv2, widgetBean.textColor)
        // The app-package widget_bg view both shows the cover and, set below, takes the click,
        // built from preview layout id 2 and width 2.
        loadImageIntoView(
            widgetBean.coverUrl,
            com.dalritro.pipi.wallpaper.R.id.widget_bg
        )

        val pendingIntent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(com.dalritro.pipi.wallpaper.R.id.widget_bg, pendingIntent)
    }
}
