/*
 * Builds a home-screen widget under Robolectric the same way the app draws one. A widget id is
 * made on the shadow AppWidgetManager, a saved item carrying the code and optional config is
 * created, and AdapterFactory picks the handler, which is started and then refreshed once. view
 * then reads back what the shadow manager holds for that id.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.view.View
import com.dalritro.pipi.wallpaper.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A saved widget of [code] (with its [config]) placed on the home screen and drawn the way NewAppWidgetManager
 * draws it: BaseWidgetProvider.AdapterFactory picks the family's handler, which is started and rendered.
 */
class PlacedWidget(code: String, config: Any? = null) {
    val app = RuntimeEnvironment.getApplication()
    val manager: AppWidgetManager = AppWidgetManager.getInstance(app)
    /**
     * The shadow manager creates a widget id with this layout; the updates that follow are drawn
     * against that id.
     */
    val id = shadowOf(manager).createWidget(AppWidgetProvider::class.java, R.layout.layout_widget_custom_remote_temple_22)
    /**
     * The config is applied only when one is given, so a null config leaves the item's defaults.
     */
    val item = WallpaperItem(rowId = 1, code = code).apply { if (config != null) setConfigFromObject(config) }
    val record = WidgetRecord(id, item.rowId, 0)
    val handler = BaseWidgetProvider.AdapterFactory.create(app, record, item).apply {
        // start runs before refresh, so the handler is running when the first render is pushed.
        start()
        refresh(app, manager, record, item)
    }

    /** What the launcher shows for this widget now */
    fun view(): View = shadowOf(manager).getViewFor(id)
}
