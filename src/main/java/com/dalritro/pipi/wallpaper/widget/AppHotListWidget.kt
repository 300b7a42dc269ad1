/*
 * App widget provider that relies entirely on BaseAppWidget, supplying only a WidgetBean tagged
 * with its own code for each widget id.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringDecoder

class AppHotListWidget : BaseAppWidget() {

    override fun getWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = StringDecoder.decodeString("")
        }
    }
}
