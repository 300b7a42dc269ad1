package com.dalritro.pipi.wallpaper.widget.bean

import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import java.io.Serializable

/** A widget of the older widget system: the catalogue entry and, once placed, its home-screen id. */
data class WidgetBean(
    var appWidgetId: Int = 0,
    var code: String? = null,
    var name: String? = null,
    var previewUrl: String? = null,
    var coverUrl: String? = null,
    var textColor: String? = null,
    var colNum: Int = 0,
    var rowNum: Int = 0,
) : Serializable {
    /** What the server pushed for the dynamic wallpaper widget. */
    var customBean: WidgetCustomBean? = null
}
