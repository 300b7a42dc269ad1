/*
 * The list may be null, so implementers must handle that case.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** A list of hot topics filled by WallPaperFetcher.fetchTagGroups. */
interface TagGroupView : IndexListener {
    fun showTagGroups(list: ArrayList<TagGroupBean>?)
}
