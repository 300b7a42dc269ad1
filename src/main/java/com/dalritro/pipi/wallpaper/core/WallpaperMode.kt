/*
 * Plain values with no data, compared by the wallpaper service.
 */
package com.dalritro.pipi.wallpaper.core

/**
 * 动态壁纸服务的播放模式：单个壁纸 / 多个壁纸轮播
 */
enum class WallpaperMode {
    SINGLE, MULTICLASS
}
