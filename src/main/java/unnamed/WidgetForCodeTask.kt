/*
 * Marks the item's row inactive and then queries the category in the same background run, so the
 * returned list is read after the change. A null result shows an empty list, while a failure, even
 * one between the two calls, gives the view no callback.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** Removes a saved widget from My widgets, then lists the rest of its size. */
class WidgetForCodeTask(
    private val item: WallpaperItem,
    private val category: String,
    private val presenter: WidgetActionPresenter
) : ThreadUtils.Task<MutableList<WallpaperItem>>() {

    override fun doInBackground(): MutableList<WallpaperItem> {
        val dao = AppWidgetDatabase.getInstance().getLayoutDao()
        dao.markInactive(item.rowId)
        return dao.listForCategory(category)
    }

    override fun onSuccess(result: MutableList<WallpaperItem>?) {
        presenter.actionCallback?.showWidgets(ArrayList(result ?: emptyList()))
    }

    override fun onCancel() {
    }

    override fun onFail(t: Throwable?) {
    }
}
