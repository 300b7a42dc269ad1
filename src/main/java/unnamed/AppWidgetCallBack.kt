package unnamed

/** A super widget's detail screen: the widget is saved to My widgets and can be placed. */
interface AppWidgetCallBack {
    fun onAddWidget(item: WallpaperItem)
}
