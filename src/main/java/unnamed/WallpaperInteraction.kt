/*
 * Holds click flags for one wallpaper id: like, col and the cancel versions of each.
 */
package unnamed

data class WallpaperInteraction(
    var wallpaperId: Int = 0,
    var isClickLike: Boolean = false,
    var isClickCol: Boolean = false,
    var isClickCancelCol: Boolean = false,
    var isClickCancelLike: Boolean = false
)
