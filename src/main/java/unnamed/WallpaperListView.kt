/*
 * Every method has an empty default body, so an implementer overrides only the callbacks it uses,
 * and the rest do nothing when called.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * A wallpaper list: search results (WallpaperSearchLoader.searchWallpapers) or a category's pages
 * (HomePresenter.getWallpaperList); a view takes what it needs.
 */
interface WallpaperListView {
    fun showSearchResult(list: ArrayList<WallPaperBean>, keyword: String) {}
    fun onLoadError(type: Int) {}
    fun onWallpaperListLoaded(list: ArrayList<WallPaperBean>) {}
    fun onLoadMore(errorCode: Int) {}
}
