/*
 * Supplies RemoteViews for a week-date widget. bindContent refreshes SystemInfo, writes the year,
 * a month.day string and an hour:minute:second string, then calls setWeekColors. setWeekColors
 * paints every weekday label and recolors the current day's label. onUpdate attaches a click
 * PendingIntent to bgImg, passing the fixed values returned by the size and preview overrides.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class WeekWidgetRemoteViews(
    context: Context,
    widgetBean: WidgetBean,
) : BaseRemoteViews(context, widgetBean) {


    override fun getDefaultWidth(): Int {
        return 4

    }

    override fun getDefaultHeight(): Int {
        return BaseRemoteViews.minuteUnit

    }

    override fun getPreviewLayoutId(): Int {
        return 2
    }

    override fun createRemoteViews(): RemoteViews {

        return RemoteViews(context.packageName, R.layout.layout_widget_katongdae_42_1)

    }


    /**
     * All seven labels get a color first, then today's label is set again, so its later setting
     * wins; a dayOfWeek outside 1 to 7 changes no label after the first pass.
     */
    private fun setWeekColors() {

        remoteViews.setTextColor(
            R.id.monday,
            Color.parseColor(StringDecoder.decode(""))
        )

        remoteViews.setTextColor(
            R.id.tuesday,
            Color.parseColor(StringDecoder.decode(""))
        )

        remoteViews.setTextColor(
            R.id.wednesday,
            Color.parseColor(StringDecoder.decode(""))
        )

        remoteViews.setTextColor(
            R.id.thursday,
            Color.parseColor(StringDecoder.decode(""))
        )

        remoteViews.setTextColor(
            R.id.friday,
            Color.parseColor(StringDecoder.decode(""))
        )

        remoteViews.setTextColor(
            R.id.saturday,
            Color.parseColor(StringDecoder.decode(""))
        )

        remoteViews.setTextColor(
            R.id.sunday,
            Color.parseColor(StringDecoder.decode(""))
        )

        //周日是1 周一是2

        when (SystemInfo.dayOfWeek) {


            // Example: dayOfWeek 4 recolors R.id.wednesday, one day behind the number because 1 is
            // Sunday.
            1 -> {

                remoteViews.setTextColor(
                    R.id.sunday,
                    Color.parseColor(StringDecoder.decode(""))
                )

            }

            2 -> {

                remoteViews.setTextColor(
                    R.id.monday,
                    Color.parseColor(StringDecoder.decode(""))
                )

            }

            3 -> {

                remoteViews.setTextColor(
                    R.id.tuesday,
                    Color.parseColor(StringDecoder.decode(""))
                )

            }

            4 -> {

                remoteViews.setTextColor(
                    R.id.wednesday,
                    Color.parseColor(StringDecoder.decode(""))
                )

            }

            5 -> {

                remoteViews.setTextColor(
                    R.id.thursday,
                    Color.parseColor(StringDecoder.decode(""))
                )

            }

            6 -> {

                remoteViews.setTextColor(
                    R.id.friday,
                    Color.parseColor(StringDecoder.decode(""))
                )

            }

            7 -> {

                remoteViews.setTextColor(
                    R.id.saturday,
                    Color.parseColor(StringDecoder.decode(""))
                )

            }


        }

    }


    override fun bindContent() {

        val systemInfo = SystemInfo

        // SystemInfo is refreshed first so the year, month, day and time below come from one
        // update.
        systemInfo.refreshCalendar()

        remoteViews.setTextViewText(R.id.years, systemInfo.getYear())

        // Example: month 3 and day 7 give "3.7"; this template adds no padding.
        remoteViews.setTextViewText(R.id.month, "${systemInfo.getMonth()}.${systemInfo.day}")

        // The fields are joined with colons as SystemInfo holds them: 9, 5 and 30 give "9:5:30"
        // unless those values are already padded.
        remoteViews.setTextViewText(
            R.id.hms,
            "${systemInfo.hour}:${systemInfo.minute}:${systemInfo.second}"
        )

        // Colors are applied after the text, so every bind also re-marks the current day.
        setWeekColors()


    }

    override fun onUpdate() {
        // Passes getPreviewLayoutId() and getDefaultWidth(), which return 2 and 4, as
        // createPendingIntent's arguments.
        createPendingIntent(getPreviewLayoutId(), getDefaultWidth()).let {

            remoteViews.setOnClickPendingIntent(R.id.bgImg, it)

        }

    }

}
