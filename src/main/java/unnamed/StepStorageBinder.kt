/*
 * Fills a step-and-storage widget view. It shows today's step count, a sector bar for the
 * monitor's mode value, a sector bar for free storage as a percentage, and a label and horizontal
 * bar for the month's progress. Each styled label pairs a 12sp number with a 10sp suffix.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar

class StepStorageBinder {
    fun 计步存储绑定器(view: View) {
        view.findViewById<TextView>(R.id.tvTodayStep).setText("${TodaySteps.getTodaySteps()}")
        val stepBar = view.findViewById<SimpleSectorProgressBar>(R.id.pbStep)
        val stepText = view.findViewById<TextView>(R.id.tvStepWalk)
        val storageBar = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
        val storageText = view.findViewById<TextView>(R.id.tvStorage)
        val monitorState = NewAppWidgetManager.getMonitorState()
        // The same modeValue drives this bar and the number in the label below it.
        stepBar.setProgress(monitorState.modeValue)
        SpanUtils.with(stepText)
            .append("${monitorState.modeValue}")
            .setFontSize(12, true)
            .append(StringDecoder.decodeString(""))
            .setFontSize(10, true)
            .create()
        // Used space is taken as a percentage of the total, and the bar shows the free remainder.
        // For example, 30 used of 120 gives 25, so the bar shows 75.
        val usedPercent =
            monitorState.sdCardSpace.used * 100f / monitorState.sdCardSpace.total
        val progress = 100f - usedPercent
        storageBar.setProgress(progress)
        SpanUtils.with(storageText)
            .append("${progress.toInt()}")
            .setFontSize(12, true)
            .append(StringDecoder.decodeString(""))
            .setFontSize(10, true)
            .create()
        val monthLastText = view.findViewById<TextView>(R.id.tvMonthLast)
        val monthLastBar = view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
        monthLastText.setText(StringDecoder.decodeString("") + WidgetIntentHelper.getDaysRemainingInMonth() + "")
        monthLastBar.setProgress(WidgetIntentHelper.getMonthProgress())
    }
}
