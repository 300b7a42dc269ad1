/*
 * Lets a list's scroll-state changes reach the detail page adapter that implements this.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A detail page's adapter told of its list's scroll state. */
interface DetailAdapterCallback {
    fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int)
}
