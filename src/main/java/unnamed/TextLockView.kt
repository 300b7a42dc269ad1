package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** 文字锁壁纸列表页 */
interface TextLockView {
    fun showList(list: ArrayList<WallPaperBean>)
    fun onLoadError(what: Int)
}
