/*
 * View callbacks for the recommendation load: the bean when data arrives, or an empty state chosen
 * by its type code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean

/** The hot recommendation screen, filled by HomePresenter.loadPopularRecommend. */
interface PopularRecommendView {
    fun showRecommendData(data: PopularRecommendBean)
    fun showEmptyView(emptyType: Int)
}
