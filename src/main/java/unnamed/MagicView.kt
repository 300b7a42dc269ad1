/*
 * Only onMagicListLoaded must be implemented; the error, refresh and page-selection callbacks
 * default to doing nothing.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** Told of the magic (particle) wallpaper lists HomePresenter loads. */
interface MagicView {
    fun onMagicListLoaded(list: ArrayList<MagicBean>)
    fun onLoadError(errorCode: Int) {}
    fun refreshList() {}
    fun onPageSelected(selectedPage: Int) {}
}
