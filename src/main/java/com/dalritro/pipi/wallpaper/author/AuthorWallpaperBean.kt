/*
 * Plain counter holder; both counts are zero until they are set.
 */
package com.dalritro.pipi.wallpaper.author

/** How many dynamic and static wallpapers an author has published. */
class AuthorWallpaperBean {
    var dynamicCount = 0
    var staticCount = 0
}
