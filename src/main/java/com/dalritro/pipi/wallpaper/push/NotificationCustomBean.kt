/*
 * Adds the custom notification's text and extra fields to the shared push payload, and turns the
 * numeric targetPage into the page to open.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag

@Keep
class NotificationCustomBean : JpushCustomBean() {

    var layoutType: Int = 0

    var copywritingContent: String = ""

    var className: String = ""

    var extra: String = ""

    /**
     * Maps codes 1 to 4 to pages; the default 0 and any other value fall back to MAIN.
     */
    fun getTargetPage() :PageTag{
        return when (targetPage) {
            1 -> PageTag.MAIN
            2 -> PageTag.DAY_RECOMMEND //每日推荐
            3 -> PageTag.TRANSPARENT
            4 -> PageTag.SUBJECT
            else -> PageTag.MAIN
        }
    }

}
