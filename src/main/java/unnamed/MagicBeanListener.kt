/*
 * Narrows MagicView to one bean: the default onMagicListLoaded forwards the list's first element,
 * or null for an empty list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** Told of the magic wallpaper a user's own picture is made into: the first one of the list HomePresenter loads. */
interface MagicBeanListener : MagicView {
    fun onMagicLoaded(bean: MagicBean?)

    override fun onMagicListLoaded(list: ArrayList<MagicBean>) = onMagicLoaded(list.firstOrNull())
}
