/*
 * Holds a mutable list of WallPaperBean together with an integer position.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

data class WallPaperListPosition(
    var dataList: ArrayList<WallPaperBean>,
    var position: Int
)
