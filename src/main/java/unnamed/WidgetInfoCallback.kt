/*
 * Each detail-screen result has its own method. onWidgetSaved gets the action type the saving task
 * held, which WidgetConfigTask always sets to 0.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** Receives from [WidgetActionPresenter] what the widget detail screen shows: the widgets, a saved widget, an unlock. */
interface WidgetInfoCallback {
    fun onLoadError(code: Int)
    fun onWidgetListLoaded(list: List<WidgetInfoBean>)
    fun onWidgetLoaded(item: WallpaperItem)
    fun onUnlockSuccess(actionType: Int)
    fun onWidgetSaved(item: WallpaperItem, actionType: Int)
}
