package com.dalritro.pipi.wallpaper.core

/**
 * 多壁纸轮播的切换方式：双击切换 / 每 1、6、10 小时切换
 */
enum class AutoMode {
    DOUBLE_CLICK, ONE_HOUR, SIX_HOUR, TEN_HOUR
}
