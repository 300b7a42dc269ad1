package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A list of search results, filled by WallpaperSearchLoader.searchWallpapers. */
interface WallpaperListView {
    fun showSearchResult(list: ArrayList<WallPaperBean>, keyword: String)
    fun onLoadError(type: Int)
}
