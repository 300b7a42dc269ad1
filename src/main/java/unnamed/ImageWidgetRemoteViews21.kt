/*
 * Builds the remote views for an image-only widget: on each update it loads the widget's cover
 * picture into the background image and makes that image fire a pending intent when tapped.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 显示可点击的封面图区域
 */
class ImageWidgetRemoteViews21(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun createRemoteViews(): RemoteViews =
        RemoteViews(context.packageName, R.layout.widget_img_21)

    override fun onUpdate() {
        loadImageIntoView(widgetBean.coverUrl, R.id.iv_bg)
        // The intent takes this class's preview layout id and default width as its arguments.
        val pendingIntent = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.iv_bg, pendingIntent)
    }

    override fun bindContent() {
        // 无需额外绑定内容
    }

    override fun getDefaultWidth(): Int = 2

    override fun getDefaultHeight(): Int = 0

    override fun getPreviewLayoutId(): Int = 1
}
