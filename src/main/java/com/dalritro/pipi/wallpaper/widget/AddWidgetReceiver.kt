/*
 * Broadcast receiver that reads an integer request code from the incoming intent and logs it. When
 * the code matches one of the four AddWidgetRequestCode entries (PUSH, QUICK_ENTRY, WEEK, ICON),
 * it also records a tracking event carrying that entry's des value.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringDecoder

class AddWidgetReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val requestCodeExtra: String = StringDecoder.decodeString("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent makes requestCode null, which matches no branch; a present intent without
        // the extra yields the default 0.
        val requestCode = intent?.getIntExtra(requestCodeExtra, 0)
        Tag.log(StringDecoder.decodeString("") + requestCode)
        // Codes outside the four listed entries are logged but not tracked.
        when {
            requestCode == AddWidgetRequestCode.PUSH.code -> trackRequest(AddWidgetRequestCode.PUSH)
            requestCode == AddWidgetRequestCode.QUICK_ENTRY.code -> trackRequest(AddWidgetRequestCode.QUICK_ENTRY)
            requestCode == AddWidgetRequestCode.WEEK.code -> trackRequest(AddWidgetRequestCode.WEEK)
            requestCode == AddWidgetRequestCode.ICON.code -> trackRequest(AddWidgetRequestCode.ICON)
        }
    }

    private fun trackRequest(code: AddWidgetRequestCode) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                code.des,
            )
        )
    }
}
