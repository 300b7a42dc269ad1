/*
 * Paints for the text lock: an anti-aliased hit-cell paint, and a round-capped, round-joined line
 * paint.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils

/** 选中格子的画笔 */
class DefaultLockerHitCellViewPaint : Paint(ANTI_ALIAS_FLAG)

/** 连线的画笔 */
class DefaultLockerLinkedLineViewPaint : Paint(ANTI_ALIAS_FLAG) {
    init {
        // dp2px scales by screen density, so 4dp is 12px at density 3.
        strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        strokeJoin = Join.ROUND
        strokeCap = Cap.ROUND
    }
}
