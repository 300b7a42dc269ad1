/*
 * Codes run from 0 to 3; NONE, with code 0, is the kind BaseBean starts with.
 */
package com.dalritro.pipi.wallpaper.base.bean

/** Kind of content a bean holds; [code] is the type sent with unlock and pay records. */
enum class BeanType(val code: Int) {
    NONE(0), WALLPAPER_STATIC(1), WALLPAPER_DYNAMIC(2), THEME(3)
}
