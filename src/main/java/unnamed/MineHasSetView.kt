/*
 * Extends IndexListener with one call that receives the whole wallpaper list at once.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A "my wallpapers" list (set history) filled by WallPaperFetcher.fetchWallPapers. */
interface MineHasSetView : IndexListener {
    fun showWallPapers(list: ArrayList<WallPaperBean>)
}
