/*
 * Contract a single-player list offers its player: holder items keyed by adapter position, which
 * position is current, and a reset hook.
 */
package unnamed

/** A list that plays one video at a time: its items by position, the position to play, and the reset before a new one. */
interface PlayListController {
    fun getMediaItems(): HashMap<Int, VideoHolderItem>
    fun getCurrentPosition(): Int
    fun resetPlayback()
}
