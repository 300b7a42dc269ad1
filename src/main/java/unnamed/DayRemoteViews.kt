/*
 * Builds a 2-wide widget that shows one day-count text over a cover image. onUpdate applies the
 * configured text colour to three text views, loads the cover, and wires a tap on the cover to the
 * launch pending intent. bindContent refreshes SystemInfo and writes its widgetCountText into the
 * day view.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_226)
    }

    override fun onUpdate() {
        // All three text views take the same widgetBean.textColor string, so they always share one
        // colour.
        setTextColorFromString(com.dalritro.pipi.wallpaper.utils.R.id.tv1, widgetBean.textColor)
        setTextColorFromString(com.dalritro.pipi.wallpaper.utils.R.id.tv2, widgetBean.textColor)
        setTextColorFromString(R.id.day, widgetBean.textColor)


        // The cover image comes from widgetBean.coverUrl and is drawn into the same view that
        // receives the click intent below.
        loadImageIntoView(widgetBean.coverUrl, R.id.wpCover)

        val launchPendingIntent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        // 为特定的 view 或其中的一部分设置 click pending intent
        remoteViews.setOnClickPendingIntent(R.id.wpCover, launchPendingIntent)
    }


    override fun bindContent() {
        val systemInfo = SystemInfo
        systemInfo.refreshCalendar()

        // The day view is refreshed first so that the count text matches the current calendar.
        remoteViews.setTextViewText(R.id.day, systemInfo.widgetCountText)
    }

    override fun getDefaultWidth(): Int {
        return 2;
    }

    override fun getDefaultHeight(): Int {
        return dayUnit
    }

    override fun getPreviewLayoutId(): Int {
        return 2;
    }

}
