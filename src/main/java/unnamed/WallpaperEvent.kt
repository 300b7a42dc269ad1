package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 详情页：壁纸 [bean] 可以在第 [count] 项播放了
 */
data class WallpaperEvent(val bean: WallPaperBean, val count: Int)
