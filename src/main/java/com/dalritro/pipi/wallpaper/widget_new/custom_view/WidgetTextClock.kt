/*
 * Clock view that writes the formatted current time into its text once, at construction, choosing
 * the format for the current 12- or 24-hour mode. It also offers an id-to-view cache that
 * subclasses can redirect to their own map by overriding getCachedView and clearViewCache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

open class WidgetTextClock @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defAttr: Int = -1) : TextClock(context, attr, defAttr) {

    val viewCache = mutableMapOf<Int, View?>()

    init {
        updateTimeText()
    }

    private fun updateTimeText() {
        val is24Hour = is24HourModeEnabled()
        val format24Hour = format24Hour
        val format12Hour = format12Hour
        // With neither format set, the text is left as it was.
        if (format24Hour == null && format12Hour == null) {
            return
        }
        // Use the format of the current mode, falling back to the other one
        val format = if (is24Hour) format24Hour ?: format12Hour else format12Hour ?: format24Hour
        // Uses the view's time zone ID when one is set, otherwise the device default.
        val cal: Calendar = if (timeZone != null) {
            Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        } else {
            Calendar.getInstance()
        }
        cal.timeInMillis = System.currentTimeMillis()

        // Format the time using this format.
        val formattedTime = DateFormat.format(format, cal)
        text = (formattedTime)
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun getCachedView(id: Int): View? {
        // The non-local return skips getOrPut's store, so a missing id is not cached.
        return viewCache.run { getOrPut(id) {
            this@WidgetTextClock.findViewById(id)?:return null
        } }
    }
}
