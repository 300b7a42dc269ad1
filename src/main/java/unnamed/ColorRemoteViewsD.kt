/*
 * Fills a text-only widget with the current time and a month/day/weekday line, both in the
 * widget's text colour, and makes the text block tappable; ColorRemoteViewsE reuses all of it with
 * another width.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.text.SimpleDateFormat
import java.util.Locale

/** Colour widget (2x2): time and date in the widget's text colour on a plain background. */
open class ColorRemoteViewsD(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getPreviewLayoutId(): Int = 2

    override fun getDefaultWidth(): Int = 2

    /**
     * Height is the base class's minuteUnit value, not a literal.
     */
    override fun getDefaultHeight(): Int = minuteUnit

    override fun createRemoteViews(): RemoteViews = RemoteViews(context.packageName, R.layout.layout_rv_text)

    override fun bindContent() {
        // Both patterns use the device's default locale, so the weekday name in tvText follows it.
        remoteViews.setTextViewText(R.id.tvTime, TimeUtils.getNowString(SimpleDateFormat("HH:mm", Locale.getDefault())))
        remoteViews.setTextViewText(R.id.tvText, TimeUtils.getNowString(SimpleDateFormat("MM/dd EEEE", Locale.getDefault())))
        setTextColorFromString(R.id.tvTime, widgetBean.textColor)
        setTextColorFromString(R.id.tvText, widgetBean.textColor)
    }

    override fun onUpdate() {
        // getDefaultWidth() is a virtual call, so the intent gets 2 here and 4 in
        // ColorRemoteViewsE.
        remoteViews.setOnClickPendingIntent(R.id.llText, createPendingIntent(getPreviewLayoutId(), getDefaultWidth()))
    }
}
