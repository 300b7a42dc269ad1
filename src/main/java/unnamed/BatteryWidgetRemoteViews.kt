/*
 * Builds the remote views for a home-screen widget that shows battery level and storage used, each
 * as a percentage label plus a progress bar. bindContent reads both values from SystemInfo and
 * writes them into the layout created by createRemoteViews. onUpdate makes a tap on the background
 * cover fire a pending intent built from the preview layout id and the default width.
 */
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
        Tag.log(StringDecoder.decodeString("")+SystemInfo.getBatteryLevel(context)+StringDecoder.decodeString("")+SystemInfo.getStorageUsedPercent())
        // Progress values are scaled so that the bars never appear empty
        var cureMemoryInt = SystemInfo.getBatteryLevel(context) * 0.7
        // Storage bar value is the used percent mapped onto a raised scale, e.g. 50% gives (0.35 +
        // 0.4) × 100 = 75, and 0% still shows 40.
        var memoryInt = ((SystemInfo.getStorageUsedPercent()*0.7/100+0.4)*100).toInt()
        remoteViews.setTextViewText(R.id.widgetElectricityTextView, "${SystemInfo.getBatteryLevel(context)}%")
        // Battery bar value starts from level × 0.7 and is then offset by 0.3, e.g. 50% gives 35,
        // then (0.35 + 0.3) × 100 = 65, and 0% shows 30; the label shows the unscaled level.
        remoteViews.setProgressBar(R.id.widgetElectricityProgressBar, 100, ((cureMemoryInt/100+0.3)*100).toInt(), false)
        remoteViews.setTextViewText(R.id.widgetMemoryTextView, "${SystemInfo.getStorageUsedPercent()}%")
        remoteViews.setProgressBar(R.id.widgetMemoryProgressBar, 100, memoryInt, false)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiankongren_22_1)
    }

    override fun getDefaultWidth(): Int {
        return 2
    }

    override fun getDefaultHeight(): Int {
        // Height is ten times unitConfig.minuteUnit.
        return unitConfig.minuteUnit*10
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }
}
