/*
 * Looks up a stored widget by id on a background thread and hands it to the presenter's
 * widgetCallback. A missing row throws in doInBackground, which ThreadUtils routes to onFail, so
 * the caller gets onLoadError(0) rather than a null item.
 */
package unnamed

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

class WidgetLoadTask(private val widgetId: Int, private val presenter: WidgetActionPresenter) : ThreadUtils.Task<WallpaperItem>() {

    override fun doInBackground(): WallpaperItem {
        return AppWidgetDatabase.getInstance()
            .getLayoutDao().findById(widgetId)
            ?: throw IllegalStateException(StringDecoder.decodeString("") + widgetId)
    }

    override fun onSuccess(result: WallpaperItem?) {
        result?.let {
            presenter.widgetCallback?.onWidgetLoaded(it)
        }
    }

    override fun onCancel() {
    }


    override fun onFail(t: Throwable?) {
        presenter.widgetCallback?.onLoadError(0)
    }
}
