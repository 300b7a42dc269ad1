/*
 * Builds a detail view from two stacked layouts and shows how far today is into the current month,
 * as a percentage in both a progress bar and a text view. setupContent refreshes SystemInfo's
 * calendar state first, then reads the day and the month length, computes the percent and writes
 * it to the views found by id. findCachedView remembers id lookups in viewCache until clearCache
 * empties it.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder
import unnamed.SystemInfo

/**
 * Caihui_4x6_1详情视图
 */
class CaihuiDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        addLayout(R.layout.view_super_widget_caihui_46_1)
        addLayout(R.layout.layout_super_widget_caihui_46_1)
        // The refresh has to come before day and maxDayOfMonth are read, or the percent is
        // computed from stale calendar values.
        SystemInfo.refreshCalendar()
        val donePortion = SystemInfo.day.toInt()
        val totalGoal = SystemInfo.maxDayOfMonth
        // Converting to float before dividing keeps the fraction from truncating to zero: day 15
        // of 30 gives 50, and day 31 of 31 gives 100. toInt truncates, so day 1 of 31 gives 3.
        val percent = (donePortion.toFloat() / totalGoal * 100).toInt()

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        val textView = findViewById<TextView>(R.id.tvProgressText)
        textView.text = StringDecoder.decode("") + percent + "%"
        progressBar.progress = percent
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * On a miss this falls back to findViewById. Only non-null results are stored, so an id that
     * is not in the hierarchy is searched again on every call.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun clearCache() {
        viewCache.clear()
    }
}
