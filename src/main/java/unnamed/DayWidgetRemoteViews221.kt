/*
 * Widget face showing SystemInfo's widget count text in one view. bindContent refreshes the
 * calendar before reading that text. onUpdate colours the count and the two labels from the utils
 * resource package, loads the cover into the background view and makes that view open the preview
 * intent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews221(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun onUpdate() {
        setTextColorFromString(com.dalritro.pipi.wallpaper.utils.R.id.tv1, widgetBean.textColor)
        setTextColorFromString(com.dalritro.pipi.wallpaper.utils.R.id.tv2, widgetBean.textColor)
        setTextColorFromString(R.id.day, widgetBean.textColor)
        loadImageIntoView(widgetBean.coverUrl, R.id.ivBackgroundCover)
        val piFullSpanPreview = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        // Clicks are caught by the background image, the view that fills the widget's area.
        remoteViews.setOnClickPendingIntent(R.id.ivBackgroundCover, piFullSpanPreview)
    }

    override fun bindContent() {
        SystemInfo.refreshCalendar()
        remoteViews.setTextViewText(R.id.day, SystemInfo.widgetCountText)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_221)
    }

    override fun getDefaultWidth(): Int {
        return 2
    }

    override fun getDefaultHeight(): Int {
        // The height comes from unitConfig, while the width is fixed at 2.
        return unitConfig.dayUnit
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }
}
