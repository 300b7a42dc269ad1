/*
 * Fills a step widget's view with today's step count, the days remaining in the month and a
 * matching month progress bar, and the lunar days left in the year.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

/**
 * 运动小组件
 */
class StepWidgetFiller {

    /**
     * The view must contain all five ids, otherwise findViewById yields null and setting a value
     * throws.
     */
    fun updateStepViews(view: View) {
        view.findViewById<TextView>(R.id.tvTodayStep).text = TodaySteps.getTodaySteps().toString()

        val tvMonthLast = view.findViewById<TextView>(R.id.tvMonthLast)
        val pbMonthLast = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        // The day count is converted to text by a string template, while the progress bar receives
        // the month fraction directly.
        tvMonthLast.text = "${WidgetIntentHelper.getDaysRemainingInMonth()}"
        pbMonthLast.setProgress(WidgetIntentHelper.getMonthProgress())

        view.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getLunarDaysLeftInYear().toString()
    }
}
