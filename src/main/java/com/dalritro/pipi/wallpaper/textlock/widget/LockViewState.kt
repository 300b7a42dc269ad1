/*
 * States the lock view reports: pattern drawing, unlock results, cell clicks and text edits.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * 九宫锁视图回调的状态
 */
enum class LockViewState {
    FINISH_DRAW_LINE_FOR_FIRST,
    FINISH_DRAW_LINE_FOR_SECOND,
    ERROR_DRAW_LINE_FOR_SECOND,
    FINISH_UNLOCK,
    ERROR_UNLOCK,
    CLICK_TEXT_CELL,
    CELL_TEXT_CHANGE
}
