/*
 * Three callbacks cover success, failure and the permission step; status is passed through without
 * being interpreted here.
 */
package unnamed

/** Receives the AirPods pop-up styles from [WidgetActionPresenter], a failed load, and an unlocked style (then the permission step). */
interface AirpodsCallback {
    fun onError(errorCode: Int)
    fun onWidgetsLoaded(widgets: ArrayList<AirpodsWidgetParams>)
    fun showPermissionDialog(status: Int)
}
