package com.dalritro.pipi.wallpaper.base

/** Kinds of wallpaper counted when set; [AllWallpaper] counts every kind. */
enum class WallpaperEnumType {
    AllWallpaper, VideoWallpaper, ThemeWallpaper, ChargeWallpaper, DecorateWallpaper
}
