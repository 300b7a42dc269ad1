/*
 * A pair of callbacks. onAudioListLoaded receives a mutable ArrayList of beans, and onRefresh
 * carries no data and no error detail.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** Gets the hot desktop-audio list once loaded (with the files already downloaded attached), or a failed load. */
interface AudioListListener {
    fun onAudioListLoaded(list: ArrayList<DesktopAudioBean>)

    fun onRefresh()
}
