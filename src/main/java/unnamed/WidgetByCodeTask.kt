/*
 * Runs the database query on a ThreadUtils background thread and delivers the list in onSuccess. A
 * null result and a failure both give the view an empty list, and a missing callback drops the
 * result.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** Lists the saved widgets (My widgets) of one size for the list that asked. */
class WidgetByCodeTask(
    private val category: String,
    private val presenter: WidgetActionPresenter
) : ThreadUtils.Task<MutableList<WallpaperItem>>() {

    override fun doInBackground(): MutableList<WallpaperItem> =
        AppWidgetDatabase.getInstance().getLayoutDao().listForCategory(category)

    override fun onSuccess(result: MutableList<WallpaperItem>?) {
        presenter.actionCallback?.showWidgets(ArrayList(result ?: emptyList()))
    }

    override fun onCancel() {
    }

    override fun onFail(t: Throwable?) {
        presenter.actionCallback?.showWidgets(ArrayList())
    }
}
