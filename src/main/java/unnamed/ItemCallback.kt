/*
 * Two callbacks: one delivers a WidgetInfoBean, and the other, showIndex, carries no data at all.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** Receives one widget's info from [WidgetLoader], or a failed load. */
interface ItemCallback {
    fun onWidgetInfoLoaded(bean: WidgetInfoBean)
    fun showIndex()
}
