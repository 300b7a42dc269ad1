/*
 * Adds horizontal spacing before the first item and after the last item of a RecyclerView so the
 * end items can be pulled toward the parent's center. getItemOffsets reads the item's adapter
 * position and the adapter's item count, then posts applyMargins to run later; applyMargins writes
 * margins into the child's layout params. The spacing value comes from centerOffset and is cached
 * in a field shared by every item.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

class HorizontalDecoration : RecyclerView.ItemDecoration() {
    private var spacing = 0

    /**
     * 应用Margins
     */
    private fun applyMargins(
        parent: RecyclerView,
        child: View,
        position: Int,
        lp: RecyclerView.LayoutParams,
        itemCount: Int,
        outRect: Rect,
        state:RecyclerView.State
    ) {
        this.spacing = getSpacing(parent, child)
        // With a single item, itemCount - 1 is also 0, so only the first branch runs and that item
        // gets a left margin but no right margin.
        if (position == 0) {
            lp.setMargins(spacing, 0, 0, 0)
        } else if (position == itemCount - 1) {
            lp.setMargins(0, 0, spacing, 0)
        } else {
            lp.setMargins(0, 0, 0, 0)
        }
        child.layoutParams = lp
        super.getItemOffsets(outRect, child, parent, state)
    }

    /**
     * 获取item左右间距宽度
     */
    private fun getSpacing(parent: RecyclerView, child: View): Int {
        // The offset is recomputed only while the cached value is zero or negative, for example
        // when the first item had no width yet; after one positive result, every item reuses it.
        if (spacing <= 0) {
            spacing = centerOffset(parent, child)
        }
        return spacing
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        Tag.log(
            Tag.DEFAULT,
            StringDecoder.decode("") + adapterPosition + StringDecoder.decode("") + parent.childCount
        )
        val layoutParams = view.layoutParams
        val params = layoutParams as RecyclerView.LayoutParams
        // The adapter must be set, otherwise the non-null assertion throws.
        val itemCount = parent.adapter!!.itemCount
        // The margin change runs in a later message-loop turn rather than inside the layout pass
        // that is calling getItemOffsets.
        view.post {
            applyMargins(
                parent,
                view, adapterPosition, params, itemCount, outRect, state
            )
        }
    }

    /**
     * Returns the offset that centers the item horizontally inside the parent.
     */
    fun centerOffset(parent: RecyclerView, view: View): Int {
        val parentSpace: Int =
            if (parent.width != 0) parent.width else parent.measuredWidth
        val childSpace = view.measuredWidth
        val childWidth = view.width
        val childLayoutWidth = childWidth
        // Integer halves give the start offset that centers the child. For example, a parent of
        // 1080 and a child of 600 give 540 - 300 = 240.
        val offset = (parentSpace) / 2 - (childLayoutWidth ) / 2
        return offset
    }
}
