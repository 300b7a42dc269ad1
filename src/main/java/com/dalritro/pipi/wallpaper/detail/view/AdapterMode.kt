/*
 * Picks which overlay the detail adapter shows: the common actions or the text-lock one.
 */
package com.dalritro.pipi.wallpaper.detail.view

/**
 * 详情页浮层模式：普通（设置/下载/收藏）或文字锁屏
 */
enum class AdapterMode {
    COMMON, TEXT_LOCK
}
