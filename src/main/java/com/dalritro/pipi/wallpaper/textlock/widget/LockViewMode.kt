package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * 九宫锁视图模式
 */
enum class LockViewMode {
    /** 点击格子修改文字 */
    INPUT_TEXT,
    /** 绘制（两次）以设置图案 */
    DRAW_LINE,
    /** 绘制以解锁 */
    UNLOCK,
    /** 不接受输入 */
    CLOSE
}
