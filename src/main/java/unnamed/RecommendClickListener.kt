/*
 * A single callback for a tapped recommendation, carrying the item and the name of its source
 * page.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** A recommended item picked on the set-success page, with the page it was shown on. */
interface RecommendClickListener {
    fun onItemClick(bean: BaseBean, sourcePage: String)
}
