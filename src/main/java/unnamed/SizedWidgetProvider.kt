/*
 * Draws a placeholder widget whose layout depends on the wallpaper category. Tapping it opens
 * AppWidgetSelectAct for this widget id and category. The chosen layout, with its click action, is
 * pushed through updateWidget.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

class SizedWidgetProvider(appWidgetId: Int, wallpaper: WallpaperItem) : BaseWidgetProvider(appWidgetId, wallpaper, false) {
    override fun render(context: Context, appWidgetManager: AppWidgetManager, widget: WidgetRecord, wallpaper: WallpaperItem) {
        // Branches are tried in order against decoded category keys, and the first match wins. A
        // category that matches none of them falls back to the 2x2 layout.
        val layoutId = when (wallpaper.category) {
            StringDecoder.decode("") -> R.layout.new_widget_default_2_1
            StringDecoder.decode("") -> R.layout.new_widget_default_1_2
            StringDecoder.decode("") -> R.layout.new_widget_default_4_2
            StringDecoder.decode("") -> R.layout.new_widget_default_4_4
            StringDecoder.decode("") -> R.layout.new_widget_default_4_6
            else -> R.layout.new_widget_default_2_2
        }
        val views = createRemoteViews(context, layoutId)
        val intent = AppWidgetSelectAct.createIntent(context, appWidgetId, wallpaper.category)
        views.setOnClickPendingIntent(
            R.id.fl_main,
            PendingIntent.getActivity(context, appWidgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        updateWidget(context, views)
    }
}
