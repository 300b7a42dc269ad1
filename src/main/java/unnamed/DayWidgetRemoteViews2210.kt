/*
 * Another count-text widget face with its own layout. The day view shows SystemInfo's widget count
 * after a calendar refresh, and onUpdate colours it and the two utils-package labels, puts the
 * cover into bgImg and makes bgImg open the preview intent built from the layout id and width.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews2210(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun getDefaultWidth(): Int {
        return 2

    }

    override fun getDefaultHeight(): Int {
        // The height is BaseRemoteViews' shared dayUnit, and the width is fixed at 2.
        return BaseRemoteViews.dayUnit

    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun createRemoteViews(): RemoteViews {

        return RemoteViews(context.packageName, R.layout.layout_rv_code_2210)

    }

    override fun bindContent() {

        val systemInfo = SystemInfo

        systemInfo.refreshCalendar()

        remoteViews.setTextViewText(R.id.day, systemInfo.widgetCountText)

    }

    override fun onUpdate() {

        setTextColorFromString(R.id.day, widgetBean.textColor)

        setTextColorFromString(com.dalritro.pipi.wallpaper.utils.R.id.tv1, widgetBean.textColor)

        setTextColorFromString(com.dalritro.pipi.wallpaper.utils.R.id.tv2, widgetBean.textColor)


        loadImageIntoView(widgetBean.coverUrl, R.id.bgImg)
        // The same bgImg that shows the cover also takes the click.
        createPendingIntent(getPreviewLayoutId(), getDefaultWidth()).let {

            remoteViews.setOnClickPendingIntent(R.id.bgImg, it)

        }

    }

}
