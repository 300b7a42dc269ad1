/*
 * Scroll listener that reports each list item once, when it is in view. attachTo checks the
 * visible range of a LinearLayoutManager, and onScrollStateChanged calls attachTo whenever
 * scrolling stops. Subclasses supply the item count, decide per position whether an item counts
 * and with what data, and do the actual reporting.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports each list item once when it comes into view: on attach and whenever scrolling stops.
 * [getExposureState] says whether an item counts and the data to report it with.
 */
abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {
    /**
     * Reports are keyed by data, not position. An item that moves is not reported again, and two
     * positions with equal data report only once until reset.
     */
    private val reported = HashSet<T>()

    abstract fun getItemCount(): Int

    abstract fun getExposureState(position: Int): Pair<Boolean, T?>

    abstract fun reportExposure(position: Int, data: T)

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) attachTo(recyclerView)
    }

    /** Reports the items of [recyclerView] now in view that were not reported yet. */
    fun attachTo(recyclerView: RecyclerView?) {
        val manager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        // No visible rows, or a layout manager other than LinearLayoutManager, means nothing is
        // reported.
        if (first < 0 || last < first) return
        // The range is clamped to the item count. For example, visible rows 3 to 9 with 8 items
        // check 3 to 7, and an empty list gives an empty range.
        for (position in first..minOf(last, getItemCount() - 1)) {
            val (counts, data) = getExposureState(position)
            // HashSet.add returns false for data already seen, which keeps each report to a single
            // call.
            if (counts && data != null && reported.add(data)) reportExposure(position, data)
        }
    }

    /** Forgets what was reported (the list was reloaded). */
    fun reset() {
        reported.clear()
    }
}
