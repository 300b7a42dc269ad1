package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class BatteryWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun onUpdate() {
        val piFullSpanPreview = createPendingIntent(getPreviewLayoutId(), getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.ivBackgroundCover, piFullSpanPreview)
    }

    override fun bindContent() {
        Tag.log(StringDecoder.decodeString("")+DateTimeInfo.getBatteryLevel(context)+StringDecoder.decodeString("")+DateTimeInfo.getStorageUsedPercent())
        // Progress values are scaled so that the bars never appear empty
        var cureMemoryInt = DateTimeInfo.getBatteryLevel(context) * 0.7
        var memoryInt = ((DateTimeInfo.getStorageUsedPercent()*0.7/100+0.4)*100).toInt()
        remoteViews.setTextViewText(R.id.widgetElectricityTextView, "${DateTimeInfo.getBatteryLevel(context)}%")
        remoteViews.setProgressBar(R.id.widgetElectricityProgressBar, 100, ((cureMemoryInt/100+0.3)*100).toInt(), false)
        remoteViews.setTextViewText(R.id.widgetMemoryTextView, "${DateTimeInfo.getStorageUsedPercent()}%")
        remoteViews.setProgressBar(R.id.widgetMemoryProgressBar, 100, memoryInt, false)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiankongren_22_1)
    }

    override fun getDefaultWidth(): Int {
        return 2
    }

    override fun getDefaultHeight(): Int {
        return unitConfig.minuteUnit*10
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }
}
