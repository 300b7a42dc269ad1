/*
 * Notification buttons with distinct ids 1 to 4, carried in each button's PendingIntent.
 */
package com.dalritro.pipi.wallpaper.notification.operate

/**
 * 通知栏按钮：[id] 随 PendingIntent 传给 OperateNotificationBroadcast
 */
enum class PendingIntentEnum(val id: Int) {
    Sound(1),
    SwitchPreview(2),
    TimeSwitchPreview(3),
    LayoutBackground(4)
}
