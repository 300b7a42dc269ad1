/*
 * Narrows LandingListView to a single wallpaper: a loaded list passes its first element to
 * onLandingLoaded, and an empty list or any load error reports onDownloadError with position -1.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** Told of the landing wallpaper a user's own picture is made into (the first one HomePresenter loads), or of its failure. */
interface LandingDataListener : LandingListView {
    fun onLandingLoaded(landingBean: LandingBean)
    fun onDownloadError(position: Int)

    override fun onLandingListLoaded(list: ArrayList<LandingBean>) {
        list.firstOrNull()?.let { onLandingLoaded(it) } ?: onDownloadError(-1)
    }

    override fun onLoadError(errorCode: Int) = onDownloadError(-1)
}
