/*
 * Adds one callback to IndexListener's, and each call hands over a whole list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A "my wallpapers" list by kind (collections, downloads), filled by WallPaperFetcher.fetchWallPapersByType. */
interface WallPaperByTypeView : IndexListener {
    fun showWallPapers(list: ArrayList<WallPaperBean>)
}
