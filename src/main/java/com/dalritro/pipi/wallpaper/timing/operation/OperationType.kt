/*
 * Each notification kind fixes its broadcast id, alarm request code and request interval; for
 * example, brandNewWallpapers waits 6 hours, which is 21,600,000 ms.
 */
package com.dalritro.pipi.wallpaper.timing.operation

/**
 * 运营通知的种类：广播里带的 id、闹钟 PendingIntent 的 requestCode、两次请求之间的间隔（毫秒）
 */
enum class OperationType(val id: Int, val requestCode: Int, val interval: Long) {
    brandNewWallpapers(1, 1001, 6 * 60 * 60 * 1000L),
    timeWidgets(2, 1002, 60 * 60 * 1000L),
    dailyRecommendation(3, 1003, 24 * 60 * 60 * 1000L),
    iconTimeWidgets(4, 1004, 60 * 60 * 1000L)
}
