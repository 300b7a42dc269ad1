/*
 * Callbacks a wallpaper list receives after each load: the page's items on success, or an error
 * code when the load fails.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A paged wallpaper list, filled by HomePresenter's paged and search loads. */
interface PictureListView {
    fun onDataLoaded(list: ArrayList<WallPaperBean>)
    fun onError(code: Int)
}
