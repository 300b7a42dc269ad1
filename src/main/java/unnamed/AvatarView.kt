/*
 * A screen contract: showCategories must be implemented, and showNetError does nothing by default.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/** A screen of category tabs, filled by HomePresenter.loadCategoryWallPapers. */
interface AvatarView {
    fun showCategories(list: ArrayList<CategoryBean>)
    fun showNetError(errorCode: Int) {}
}
