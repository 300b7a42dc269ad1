/*
 * Callbacks from the shortcut list to its screen: a swipe gate and position-based replace,
 * append-empty and reset operations.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

/** The customise-shortcuts screen, as its list adapter reports to it. */
interface CustomizeItemListener {
    fun isSwipeEnabled(): Boolean
    fun updateItem(pos: Int, bean: CustomizeQuickBean)
    fun addEmptyItem()
    fun resetItem(pos: Int)
}
