package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 多壁纸轮播：加入列表的壁纸
 */
data class WallpaperAddEvent(val wallPapers: ArrayList<WallPaperBean>)
