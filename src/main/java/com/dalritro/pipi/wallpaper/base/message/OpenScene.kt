/*
 * Defines a single value, COMMON.
 */
package com.dalritro.pipi.wallpaper.base.message

/** Where a screen was opened from, carried by the SceneHolder event. */
enum class OpenScene {
    COMMON
}
