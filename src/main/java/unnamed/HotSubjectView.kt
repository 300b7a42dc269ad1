/*
 * Separates a page with topics from an empty one; both still carry the list, and a failure carries
 * a code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** The hot topics list, filled page by page by HomePresenter.loadHotSubjectPage. */
interface HotSubjectView {
    fun onTagListLoaded(list: ArrayList<TagGroupBean>)
    fun onTagListEmpty(list: ArrayList<TagGroupBean>)
    fun onLoadFailed(code: Int)
}
