/*
 * Turns a landing element group into download tasks. It queues one task per element on the base
 * batch downloader and then starts them all. The group type also serves as the category id for
 * each task. Only the first error is passed on to the base class.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

class ElementGroupLoader(private var groupType: Int, host: ElementContext) : BaseBatchDownloader(host) {

    /**
     * The temp cache directory is read once, when the loader is constructed, and is then used as
     * the prefix of every file path.
     */
    private var materialPrefix = WallPaperModuleHelper.getTempCacheDir()
    private var pending = true

    override fun getCategoryId(): Int {
        return groupType
    }

    private fun addElements(group: LandingElementGroupBean) {
        // Each path is the cache prefix, then the element's material number, then a decoded
        // suffix.
        group.elements.forEach { element ->
            val fileName = "$materialPrefix${element!!.materialNo}${StringDecoder.decodeString("")}"
            val imageUrl = element.imgUrl!!

            addDownloadTask(fileName, imageUrl, getCategoryId())
        }
    }

    override fun onError(task: FileDownloadTask?, e: Throwable?) {
        // Because pending is never set back to true, later failures are dropped silently.
        if (pending) {
            pending = false
            super.onError(task, e)
        }
    }

    fun bindGroup(group: LandingElementGroupBean?) {
        // A null group reports code -1 to the listener and queues no downloads.
        if (group == null) {
            listener.onError(-1)
            return
        }
        addElements(group!!)
        startDownloads()
    }
}
