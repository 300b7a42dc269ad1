/*
 * Downloads a landing bean's source image into the wallpaper cache. setBean stores the bean,
 * builds a cache key from the cache directory and the bean id, queues one download task and starts
 * it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

class LandingPageItem(element: ElementContext) : BaseBatchDownloader(element) {
    private var bean: LandingBean? = null
    private var cacheKey = WallPaperModuleHelper.getWallpaperCacheDir()

    /**
     * Stays -1 until setBean has stored a bean.
     */
    override fun getCategoryId(): Int = bean?.id ?: -1

    fun setBean(host: LandingBean) {
        bean = host
        cacheKey = if (host.make) {
            "$cacheKey${host.id}${StringDecoder.decodeString("")}"
        } else {
            "$cacheKey${host.id}${StringDecoder.decodeString("")}"
        }
        addDownloadTask(cacheKey, host.sourceImage!!, host.id)
        startDownloads()
    }

}
