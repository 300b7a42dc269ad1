/*
 * Two callbacks: one for the list itself and a separate one for the total count.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The day's recommended wallpapers, filled by HomePresenter.loadFeatured. */
interface WallPaperListView {
    fun showList(wallPaperList: ArrayList<WallPaperBean>)
    fun onCountChanged(totalCount: Int)
}
