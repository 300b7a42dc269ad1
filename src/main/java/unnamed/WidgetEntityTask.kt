/*
 * Finds or inserts the item in the background and hands the stored item to appWidgetCallback. A
 * null result, a cancel and a failure all end quietly with no callback.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

/** Saves a catalogue widget to My widgets (reusing the saved one of the same code), then tells the super widget's detail screen. */
class WidgetEntityTask(
    private val item: WallpaperItem,
    private val presenter: WidgetActionPresenter
) : ThreadUtils.Task<WallpaperItem?>() {

    override fun doInBackground(): WallpaperItem? =
        AppWidgetDatabase.getInstance().getLayoutDao().findOrInsert(item)

    override fun onSuccess(result: WallpaperItem?) {
        result?.let { presenter.appWidgetCallback?.onAddWidget(it) }
    }

    override fun onCancel() {
    }

    override fun onFail(t: Throwable?) {
    }
}
