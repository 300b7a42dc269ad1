/*
 * Only onLandingListLoaded must be implemented; the error, load-more and data-change callbacks do
 * nothing by default.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** Told of the landing wallpaper lists HomePresenter loads. */
interface LandingListView {
    fun onLandingListLoaded(list: ArrayList<LandingBean>)
    fun onLoadError(errorCode: Int) {}
    fun onLoadMore() {}
    fun onDataChanged() {}
}
