/*
 * Runs the save in the background, then passes the item, now carrying its row id, and the action
 * type to widgetCallback; a failure reports error code 0.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** Saves a customised widget to My widgets (a new one is added, a saved one gets its new config), then tells the detail screen. */
class WidgetByIdTask(
    private val item: WallpaperItem,
    private val presenter: WidgetActionPresenter,
    private val actionType: Int
) : ThreadUtils.Task<WallpaperItem>() {

    override fun doInBackground(): WallpaperItem {
        val dao = AppWidgetDatabase.getInstance().getLayoutDao()
        // A row id of 0 means the item was never saved. The insert's returned id is written back,
        // so a new row 7 makes rowId 7 and the next save updates it instead of inserting again.
        if (item.rowId == 0) {
            item.rowId = dao.insert(item).toInt()
        } else {
            dao.updateConfig(item.rowId, item.config)
        }
        return item
    }

    override fun onSuccess(result: WallpaperItem?) {
        result?.let { presenter.widgetCallback?.onWidgetSaved(it, actionType) }
    }

    override fun onCancel() {
    }

    override fun onFail(t: Throwable?) {
        presenter.widgetCallback?.onLoadError(0)
    }
}
