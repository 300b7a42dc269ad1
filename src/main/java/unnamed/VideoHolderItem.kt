package unnamed

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 表示视频项的数据模型
 */
data class VideoHolderItem(
    val holder: BaseViewHolder,        // 视频项的视图持有者
    val playUrl: String,           // 视频的播放链接
    val videoLocalPath: String     // 视频在本地的存储路径
)
