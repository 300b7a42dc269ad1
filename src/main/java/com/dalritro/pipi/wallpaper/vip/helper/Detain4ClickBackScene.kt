/*
 * Names the three ways a VIP back-click detain can end: closed, paid, or payment failed.
 */
package com.dalritro.pipi.wallpaper.vip.helper

/** How a VIP page's back-click detain ended. */
enum class Detain4ClickBackScene {
    CLOSE,
    PAY_SUCCESSFUL,
    PAY_FAIL
}
