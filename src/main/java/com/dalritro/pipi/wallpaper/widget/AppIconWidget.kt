/*
 * App widget provider built on BaseAppWidget that supplies a WidgetBean tagged with its own code
 * for each widget id. After the base deletion handling, it records one tracking event per
 * onDeleted call, however many ids that call carries.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.EventTracker
import unnamed.StringDecoder

class AppIconWidget : BaseAppWidget() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null, StringDecoder.decodeString(""), StringDecoder.decodeString("")))
    }
    override fun getWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = StringDecoder.decodeString("")
        }
    }
}
