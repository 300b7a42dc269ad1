/*
 * Immutable air-conditioner state defaulting to on, mode 1, wind speed 3, direction 1 and
 * temperature 26, annotated to 16–30.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.IntRange
import androidx.annotation.Keep

@Keep
data class AirConditionerWidgetState(
    val state: Boolean = true,
    val mode: Int = 1,
    val windSpeed: Int = 3,
    @IntRange(from = 16, to = 30) val temperature: Int = 26,
    val windDirection: Int = 1)
