// Stand-in for BRV's DefaultDecoration (drake BRV is not served): called members only.
package com.drake.brv

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

/**
 * Divider spacing for a vertically scrolling list or grid, configured in `RecyclerView.divider { }`:
 * VERTICAL adds [setDivider] px between columns (shared out so all columns keep the same width),
 * HORIZONTAL adds it between rows. The dividers are transparent.
 */
class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    var orientation: DividerOrientation = DividerOrientation.HORIZONTAL

    private var size = 1

    /** Divider thickness in px. */
    fun setDivider(width: Int) {
        // Pixels only in this stub; BRV's setDivider also takes a dp flag that reads the width as
        // dp.
        size = width
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val lm = parent.layoutManager
        var spanCount = 1
        var spanIndex = 0
        var spanSize = 1
        var row = position
        if (lm is GridLayoutManager) {
            spanCount = lm.spanCount
            val lookup = lm.spanSizeLookup
            spanIndex = lookup.getSpanIndex(position, spanCount)
            spanSize = lookup.getSpanSize(position)
            row = lookup.getSpanGroupIndex(position, spanCount)
        }
        when (orientation) {
            DividerOrientation.VERTICAL -> {
                outRect.left = spanIndex * size / spanCount
                outRect.right = size - (spanIndex + spanSize) * size / spanCount
            }
            DividerOrientation.HORIZONTAL -> {
                if (row > 0) outRect.top = size
            }
        }
    }
}
