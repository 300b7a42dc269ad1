/*
 * Fills a step card by looking up views under the given root by id and writing into them: today's
 * step count, the days left in the month with a matching progress bar, and a date line built from
 * the current calendar month and day.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import java.util.Calendar

class StepCardRenderer {
    /**
     * Every view is looked up again on each call. If the layout under rootView lacks any of the
     * four ids, findViewById returns null and the assignment on that line throws.
     */
    fun render(rootView: View) {
        rootView.findViewById<TextView>(R.id.tvTodayStep).text =
                    TodaySteps.getTodaySteps().toString()
        // A decoded prefix is joined directly to the remaining-day count, with no separator added
        // here.
        rootView.findViewById<TextView>(R.id.tvMonthLast).text =
                "${StringDecoder.decodeString("")}${WidgetIntentHelper.getDaysRemainingInMonth()}"
        rootView.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
                    .setProgress(WidgetIntentHelper.getMonthProgress())

        // Calendar.MONTH is zero-based, so one is added: in March the field reads 2 and
        // getMonthName receives 3. DAY_OF_MONTH already starts at 1 and is passed unchanged. A
        // decoded separator sits between the two parts.
        val dateStr = "${
            WidgetIntentHelper.getMonthName(TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1)
        }${StringDecoder.decodeString("")}${
            WidgetIntentHelper.getMonthName(TimeUtils.getValueByCalendarField(Calendar.DAY_OF_MONTH))
        }"
        rootView.findViewById<TextView>(R.id.tvStepDate).text = dateStr
    }
}
