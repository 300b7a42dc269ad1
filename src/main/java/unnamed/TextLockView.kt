/*
 * Maps PictureListView's callbacks onto text-lock names: loaded pages go to showList and error
 * codes go to onLoadError, so an implementer writes only those two.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 文字锁壁纸列表页 */
interface TextLockView : PictureListView {
    fun showList(list: ArrayList<WallPaperBean>)
    fun onLoadError(what: Int)

    // HomePresenter hands the pages to PictureListView's callbacks
    override fun onDataLoaded(list: ArrayList<WallPaperBean>) = showList(list)
    override fun onError(code: Int) = onLoadError(code)
}
