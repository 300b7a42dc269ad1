/*
 * Two callbacks from a widget detail screen: a save request identified by an int type, and the
 * item that was added.
 */
package unnamed

/** A super widget's detail screen: its unlock passed (save it now), then it is saved to My widgets and can be placed. */
interface AppWidgetCallBack {
    fun onSaveRequested(type: Int)

    fun onAddWidget(item: WallpaperItem)
}
