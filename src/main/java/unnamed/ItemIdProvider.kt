package unnamed

import androidx.recyclerview.widget.RecyclerView

/** What ListDataEventHelper watches: the list and the id of the item at a position. */
interface ItemIdProvider {
    fun getRecyclerView(): RecyclerView?
    fun getItemId(position: Int): String?
}
