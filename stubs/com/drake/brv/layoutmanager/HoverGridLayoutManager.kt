// Stand-in for BRV's HoverGridLayoutManager (drake BRV is not served): called members only.
package com.drake.brv.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** Grid layout manager set by `RecyclerView.grid(spanCount)` (no sticky headers in this stand-in). */
open class HoverGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
