/*
 * Extends IndexListener with the callback that delivers the fetched gravity list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** A list of gravity wallpapers filled by WallPaperFetcher.fetchGravities. */
interface GravityListView : IndexListener {
    fun showGravities(list: ArrayList<GravityBean>)
}
