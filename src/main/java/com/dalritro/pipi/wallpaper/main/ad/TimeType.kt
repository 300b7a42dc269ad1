/*
 * typeName is just the constant's name, so renaming a constant changes it.
 */
package com.dalritro.pipi.wallpaper.main.ad

/** Stored times of the main screen's ad: when the last ad showed, and today's time in the app. */
enum class TimeType {
    adStartTime,
    todayTime;

    val typeName: String get() = name
}
