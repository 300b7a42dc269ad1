/*
 * Fills a widget with the current year, a month.day label, an hour:minute:second label, and a row
 * of seven weekday labels in which today is highlighted. bindContent refreshes SystemInfo's
 * calendar, reads the fields, writes the texts, and then restyles the weekday row. onUpdate loads
 * the cover image behind the root view and makes the root clickable. The layout comes from
 * createRemoteViews; the default size is 4 wide by unitConfig.minuteUnit high.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class WeekDateRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    /**
     * All seven labels get the same base style first and only then is one label overwritten. If
     * the order were reversed, the reset would erase the highlight, so exactly one day stands out.
     */
    private fun applyWeekColors() {
        // Holds a drawable resource id, not a parsed color. It is handed to setInt as the integer
        // argument for the highlighted day.
        val blackColor = R.drawable.bg_ff222222_c7
        remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.monday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.tuesday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.wednesday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.thursday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.friday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.saturday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decode("")))
        remoteViews.setInt(R.id.sunday, StringDecoder.decode(""), Color.parseColor(StringDecoder.decode("")))
        // Highlight the current day of the week
        when (SystemInfo.dayOfWeek) {
            1 ->{
                remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.sunday, StringDecoder.decode(""), blackColor);
            }
            2 ->{
                remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.monday, StringDecoder.decode(""),  blackColor);
            }
            3 ->{
                remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.tuesday, StringDecoder.decode(""),  blackColor);
            }
            4 ->{
                remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.wednesday, StringDecoder.decode(""),  blackColor);
            }
            5 ->{
                remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.thursday, StringDecoder.decode(""),  blackColor);
            }
            6 ->{
                remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.friday, StringDecoder.decode(""),  blackColor);
            }
            7 ->{
                remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decode("")))
                remoteViews.setInt(R.id.saturday, StringDecoder.decode(""),  blackColor);
            }
        }
    }

    override fun bindContent() {
        // Refreshing first makes every field below come from the same moment; without it the
        // labels could show an old time.
        SystemInfo.refreshCalendar()
        val year = SystemInfo.getYear()
        val month = SystemInfo.getMonth()
        val day = SystemInfo.day
        val hour = SystemInfo.hour
        val minute = SystemInfo.minute
        val second = SystemInfo.second
        remoteViews.setTextViewText(R.id.years, year)
        // month and day are joined as text, so "3" and "15" become "3.15".
        remoteViews.setTextViewText(R.id.month, month + "." + day)
        // Any zero padding comes from SystemInfo; here the parts are only joined with colons, for
        // example "9", "05", "07" gives "9:05:07".
        remoteViews.setTextViewText(R.id.hms, hour + ":" + minute + ":" + second)
        applyWeekColors()
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katonglvgezi_42_1)
    }

    override fun getDefaultHeight(): Int {
        return unitConfig.minuteUnit
    }

    override fun onUpdate() {
        // The cover image and the click target are on the same rl_root view, so the whole widget
        // area responds to taps.
        loadImageIntoView(widgetBean.coverUrl, R.id.rl_root)
        // The intent is built from the values of getPreviewLayoutId and getDefaultWidth, currently
        // 2 and 4.
        val pendingIntent = createPendingIntent(getPreviewLayoutId(),getDefaultWidth())
        remoteViews.setOnClickPendingIntent(R.id.rl_root, pendingIntent)
    }

    override fun getDefaultWidth(): Int {
        return 4
    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }
}
