/*
 * Thirteen scenes, each with a distinct code from 0 to 12.
 */
package com.dalritro.pipi.wallpaper.base

/** What was just set, for the "set successfully" flow: [code] picks the follow-up, [info] names it in reports. */
enum class SetSuccessScene(val code: Int) {
    STATIC_WALLPAPER(0),
    DYNAMIC_WALLPAPER(1),
    CHARGE_ANIM(2),
    TEXT_LOCK(3),
    MULTICLASS_WALLPAPER(4),
    DECORATE_WALLPAPER(5),
    TRANSPARENT_WALLPAPER(6),
    TOUCH_WALLPAPER(7),
    MAGIC_WALLPAPER(8),
    GRAVITY_WALLPAPER(9),
    WALLPAPER_3D(10),
    DESKTOP_THEME(11),
    COUPING_WALLPAPER(12);

    /**
     * The constant's name in lower case: WALLPAPER_3D gives wallpaper_3d.
     */
    val info: String
        get() = name.lowercase()
}
