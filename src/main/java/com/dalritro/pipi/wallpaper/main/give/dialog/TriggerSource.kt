/*
 * Names dialog trigger sources; sourceName returns the constant name, so renames change reported
 * values.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

/** Where the new-user gift dialog was opened from; reported with its events. */
enum class TriggerSource {
    NewUserHome, FloatView, FirstSetUpWallpaper;

    val sourceName: String
        get() = name
}
