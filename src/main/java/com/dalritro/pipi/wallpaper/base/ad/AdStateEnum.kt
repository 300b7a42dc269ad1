/*
 * Plain stage values with no data; callers compare them to follow one ad.
 */
package com.dalritro.pipi.wallpaper.base.ad

/** Life of one ad: loaded, shown, closed or finished, or failed on the way. */
enum class AdStateEnum {
    INITIAL, LOADED, LOAD_FAILED, SHOWED, SHOW_FAILED, CLOSE, FINISH
}
