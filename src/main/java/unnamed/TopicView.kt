/*
 * The callbacks a topic page implements. Errors arrive as an int code, and the follow change
 * carries no new state.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

/** A topic's page: its header and wallpapers, a failed load, and the follow state changed on the server. */
interface TopicView {
    fun bindTopicData(bean: TopicWallPaperBean)
    fun onLoadError(msg: Int)
    fun onConcernStateChanged()
}
