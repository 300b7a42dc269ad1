/*
 * Fills a step-stats view with today's step count, a label followed by the number of days left in
 * the month, and a progress bar showing how far the month has gone.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

class StepStatsBinder {
    fun bindStepViews(view: View) {
        // 今日步数
        val tvTodayStep = view.findViewById<TextView>(R.id.tvTodayStep)
        val todaySteps = TodaySteps.getTodaySteps()
        tvTodayStep.text = "$todaySteps"

        // 本月剩余
        val tvMonthLast = view.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)

        val label = StringDecoder.decodeString("")
        val remainingDays = WidgetIntentHelper.getDaysRemainingInMonth()
        // The text is the decoded label followed directly by the day count, with nothing appended
        // after it.
        tvMonthLast.text = "$label$remainingDays${""}"

        val progress = WidgetIntentHelper.getMonthProgress()
        // The bar is given getMonthProgress directly, with no scaling done here.
        pbMonthLast.setProgress(progress)
    }
}
