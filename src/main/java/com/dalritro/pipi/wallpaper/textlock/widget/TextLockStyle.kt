/*
 * Cell drawing styles; code is passed to every renderer's draw call.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * 格子绘制样式，code 交给各绘制器
 */
enum class TextLockStyle(val code: Int) {
    NORMAL(0),
    RESET(1)
}
