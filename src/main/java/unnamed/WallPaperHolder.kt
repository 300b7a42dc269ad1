/*
 * Mutable wallpaper list paired with a position index; starts as an empty list at index 0.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList

class WallPaperHolder {
    var wallPapers: ArrayList<WallPaperBean> = arrayListOf()
    var index = 0
}
