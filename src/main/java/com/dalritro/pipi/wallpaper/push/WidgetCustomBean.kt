/*
 * Maps a widget push's numeric targetPage to a page tag: 1 is main, 2 is daily picks, 3 is
 * transparent and 4 is subject. Any other value, such as 0, falls back to main.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * 推送给小组件的内容（type 2）
 */
@Keep
class WidgetCustomBean : JpushCustomBean() {

    val targetPage_2: PageTag
        get() = when (targetPage) {
            1 -> PageTag.MAIN
            2 -> PageTag.DAY_RECOMMEND
            3 -> PageTag.TRANSPARENT
            4 -> PageTag.SUBJECT
            else -> PageTag.MAIN
        }
}
