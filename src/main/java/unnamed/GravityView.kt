/*
 * showGravityList must be implemented; onLoadError has an empty default, so implementers may
 * ignore errors.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** Told of the gravity (3D) wallpaper lists HomePresenter loads. */
interface GravityView {
    fun showGravityList(list: ArrayList<GravityBean>)
    fun onLoadError(errorCode: Int) {}
}
