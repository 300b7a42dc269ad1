/*
 * Draws a photo widget: one image filled from the widget's cover URL, with a tap handler on it.
 * Subclasses change only the two getter values that onUpdate passes to createPendingIntent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/** Photo widget (2x2): the picked picture; a tap opens it in the app. */
open class PhotoRemoteViewsC(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getPreviewLayoutId(): Int = 2

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = 0

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_image)

    /**
     * Left empty, because the picture and the tap handler are both set in onUpdate.
     */
    override fun bindContent() {
    }

    override fun onUpdate() {
        loadImageIntoView(widgetBean.coverUrl, R.id.imgCover)
        // Both arguments come from overridable getters, so PhotoRemoteViewsG passes 2 and 4, and
        // PhotoRemoteViewsI passes 4 and 4.
        remoteViews.setOnClickPendingIntent(R.id.imgCover, createPendingIntent(getPreviewLayoutId(), getDefaultWidth()))
    }
}
