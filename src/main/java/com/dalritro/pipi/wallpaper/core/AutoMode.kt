package com.dalritro.pipi.wallpaper.core

/**
 * 多壁纸轮播的切换方式：双击切换 / 每 1、6、10 小时切换（[des] 为列表里显示的名字）
 */
enum class AutoMode(val des: String) {
    DOUBLE_CLICK("双击切换"), ONE_HOUR("1小时"), SIX_HOUR("6小时"), TEN_HOUR("10小时")
}
