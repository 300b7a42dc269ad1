/*
 * Three callbacks: the wallpaper list, a failure with its request code, and the day's
 * recommendation.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A home tab's wallpaper list, filled by HomePresenter.getWallpaperList. */
interface HomeTabContract {
    fun showListData(list: ArrayList<WallPaperBean>)
    fun onLoadFailed(requestCode: Int)
    fun onDayRecommendInfo(info: HomeDayRecommendInfo)
}
