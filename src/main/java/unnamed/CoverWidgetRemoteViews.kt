/*
 * Shows one cover image as a widget on the shared BaseRemoteViews lifecycle. createRemoteViews
 * inflates the layout, and onUpdate loads the bean's cover URL into the cover view and attaches a
 * click intent built from the preview and width getters.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CoverWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun getDefaultWidth(): Int {
        return 2
    }

    /**
     * Returning 0 makes WidgetManager.updateDueViews skip this view, so the tick timer never
     * updates it.
     */
    override fun getDefaultHeight(): Int {
        return 0
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun bindContent() {

    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_img_22)
    }

    override fun onUpdate() {
        loadImageIntoView(widgetBean.coverUrl,R.id.cover_home)
        val pendingIntent =
            createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.cover_home, pendingIntent)
    }

}
