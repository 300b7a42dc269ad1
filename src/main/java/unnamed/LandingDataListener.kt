package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** Told of the landing wallpaper HomePresenter loads for a user's own picture, or of its failure. */
interface LandingDataListener {
    fun onLandingLoaded(landingBean: LandingBean)
    fun onDownloadError(position: Int)
}
