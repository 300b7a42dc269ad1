/*
 * Both callbacks carry the wallpaper's id, so the receiver can tell which wallpaper finished.
 */
package unnamed

/** Told when a gravity wallpaper's files are downloaded, or could not be. */
interface GravityResourceListener {
    fun onLoadFailed(id: Int)
    fun onLoadComplete(id: Int)
}
