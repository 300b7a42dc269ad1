/*
 * Holds time-widget strings: background URL and colour, week, ymd, copywriting text and image, and
 * a nullable title.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

@Keep
class TimeWidgetsInfo {

    var bgUrl: String = ""
    var bgColor: String = ""
    var week: String = ""
    var ymd: String = ""
    var copywritingContent: String = ""
    var copywritingImage: String = ""
    var title: String? = ""

}
