/*
 * Gets the loaded widget list back; showError does nothing unless overridden.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Answer of [ThemeApi.uploadWidget]. */
interface WidgetCallback {
    fun onWidgetsLoaded(widgets: ArrayList<WidgetBean>)
    fun showError() {}
}
