/*
 * Supplies the new_widget_default_4_6 layout with click_container as its tap target, and builds
 * the PendingIntent that opens AppWidgetSelectAct; BaseAppWidgetProvider calls all three while
 * updating each widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import unnamed.StringDecoder

//4x6
class AppWidget46Provider : BaseAppWidgetProvider() {

    override fun getPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        val serializableExtra = StringDecoder.decode("")
        // There is one PendingIntent per widget id, via request code id + 1000, and the decoded
        // extra is passed through to createIntent unchanged.
        val pendingIntent = PendingIntent.getActivity(
            context,
            appWidgetId + 1000,
            AppWidgetSelectAct.createIntent(context, appWidgetId, serializableExtra),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        return pendingIntent
    }

    override fun getLayoutId(): Int {
        return R.layout.new_widget_default_4_6
    }

    override fun getClickViewId(): Int {
        return R.id.click_container
    }

}
