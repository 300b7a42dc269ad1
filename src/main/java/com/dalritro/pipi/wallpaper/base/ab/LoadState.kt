/*
 * Three load stages, starting from DEFAULT before any load has begun.
 */
package com.dalritro.pipi.wallpaper.base.ab

/** Load state of the AB configuration. */
enum class LoadState {
    DEFAULT,
    LOADING,
    LOADED
}
