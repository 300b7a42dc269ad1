/*
 * Routes taps that come from widgets. openPageFromIntent reads a JSON payload from the intent and
 * picks the target page from it, falling back to the main page when the payload is missing,
 * malformed or names no page. It then starts that page marked as opened from a widget, which
 * isOpenedFromWidget reads later. showCustomWidget parses a payload and passes it to a dynamic
 * wallpaper widget update.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

object WidgetPageRouter {

    @JvmField
    val EXTRA_FROM_WIDGET = StringDecoder.decodeString("")

    fun isOpenedFromWidget(intent: Intent): Boolean {
        return intent.getBooleanExtra(EXTRA_FROM_WIDGET, false)
    }

    fun openPageFromIntent(activity: Activity, intent: Intent) {
        val custom = intent.getStringExtra(StringDecoder.decodeString(""))
        var pageTag: PageTag? = null
        var bean: WidgetCustomBean? = null
        try {
            bean = GsonUtils.fromJson(custom, WidgetCustomBean::class.java)
        } catch (e: Exception) {
            // a malformed payload falls back to the main page
        }
        pageTag = bean?.targetPage_2

        if (pageTag == null) {
            pageTag = PageTag.MAIN
        }
        // When the main page is already on screen, the open activities are refreshed before the
        // new start.
        if (pageTag == PageTag.MAIN && MainActivity.isMainVisible()) {
            PushMessageHandler.refreshActivities()
        }
        val i = PageIntentFactory.createIntent(activity, pageTag.id)
        i.putExtra(EXTRA_FROM_WIDGET, true)
        i.putExtra(StringDecoder.decodeString(""), true)
        // Assigning flags replaces any flags set earlier, leaving only NEW_TASK.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(i)
    }

    fun showCustomWidget(context: Context, custom: String) {
        // Unlike openPageFromIntent, this does not catch a malformed payload, so the Gson
        // exception reaches the caller.
        val widgetCustomBean = GsonUtils.fromJson(custom, WidgetCustomBean::class.java)
        Widget4DynamicWallpaperManager.updateWidget(context, WidgetBean().apply { customBean = widgetCustomBean })
    }
}
