package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A "my wallpapers" list by kind (collections, downloads), filled by WallPaperFetcher.fetchWallPapersByType. */
interface WallPaperListView2 : IndexListener {
    fun showWallPapers(list: ArrayList<WallPaperBean>)
}
