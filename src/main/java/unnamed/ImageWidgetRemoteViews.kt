/*
 * Builds an image widget's RemoteViews from the widget_img_42 layout. onUpdate passes the bean's
 * cover URL to loadImageIntoView for iv_bg, then makes iv_bg clickable with a pending intent built
 * from this class's preview layout id and default width.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ImageWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_img_42)
    }

    override fun bindContent() {

    }

    override fun onUpdate() {
        loadImageIntoView(widgetBean.coverUrl, R.id.iv_bg)
        // Both arguments come from the overrides below, so changing them changes the click intent.
        val pendingIntent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.iv_bg, pendingIntent)
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun getDefaultWidth(): Int {
        return 4
    }

    override fun getDefaultHeight(): Int {
        return 0
    }
}
