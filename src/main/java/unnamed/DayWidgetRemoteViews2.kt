package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews2(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {


    override fun bindContent() {
        DayCounter.refresh()
        remoteViews.setTextViewText(R.id.day, DayCounter.widgetCountText())
    }


    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(
            context.packageName,
            R.layout.layout_widget_katongdae_22_1
        )
    }

    override val defaultWidth: Int
        get() = 2

    override val defaultHeight: Int
        get() = BaseRemoteViews.dayUnit()

    override fun onUpdate() {
        val pendingIntent = createPendingIntent(previewLayoutId, defaultWidth)
        remoteViews.setOnClickPendingIntent(R.id.clBox1, pendingIntent)
    }


    override val previewLayoutId: Int
        get() = 2
}
