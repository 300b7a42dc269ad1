/*
 * Outcome for MakeWallpaperSetUpDialog; success is the only value.
 */
package com.dalritro.pipi.wallpaper.make.dialog

/** Outcome MakeWallpaperSetUpDialog tells of. */
enum class SetUpDialogType {
    success
}
