/*
 * Only updates the config of an existing row, keyed by the item's rowId, in the background.
 * Success reports action type 0 and any failure reports error code 0.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** Stores the new config of a saved (placed) widget, then tells the detail screen it is saved. */
class WidgetConfigTask(
    private val item: WallpaperItem,
    private val presenter: WidgetActionPresenter
) : ThreadUtils.Task<WallpaperItem>() {

    override fun doInBackground(): WallpaperItem {
        AppWidgetDatabase.getInstance().getLayoutDao().updateConfig(item.rowId, item.config)
        return item
    }

    override fun onSuccess(result: WallpaperItem?) {
        result?.let { presenter.widgetCallback?.onWidgetSaved(it, 0) }
    }

    override fun onCancel() {
    }

    override fun onFail(t: Throwable?) {
        presenter.widgetCallback?.onLoadError(0)
    }
}
