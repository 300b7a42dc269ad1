/*
 * All three callbacks have empty default bodies, so implementers override only those they need.
 */
package unnamed

/** My widgets: the saved widgets listed, the unlock of an action passed (type 2), the page shown. */
interface ActionCallback {
    fun showWidgets(list: ArrayList<WallpaperItem>) {}

    fun onResult(type: Int) {}

    fun onPageSelected(position: Int) {}
}
