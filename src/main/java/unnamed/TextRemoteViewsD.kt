/*
 * Builds the RemoteViews for a text widget. createRemoteViews inflates the image layout,
 * bindContent fills the title text and sets its colour from a string, and onUpdate loads the cover
 * and attaches the tap intent. The intent is built from getPreviewLayoutId and getDefaultWidth, so
 * a subclass that overrides those size hooks also changes the intent's arguments.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/** Text widget (2x2): the widget's text in its text colour over its cover. */
open class TextRemoteViewsD(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getPreviewLayoutId(): Int = 2

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = 0

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_image)

    override fun bindContent() {
        // A null name is set as an empty string, so the title view always receives non-null text.
        remoteViews.setTextViewText(R.id.tvTitle, widgetBean.name ?: "")
        setTextColorFromString(R.id.tvTitle, widgetBean.textColor)
    }

    override fun onUpdate() {
        loadImageIntoView(widgetBean.coverUrl, R.id.imgCover)
        remoteViews.setOnClickPendingIntent(R.id.imgCover, createPendingIntent(getPreviewLayoutId(), getDefaultWidth()))
    }
}
