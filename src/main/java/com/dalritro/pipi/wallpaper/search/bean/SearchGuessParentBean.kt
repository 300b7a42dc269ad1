/*
 * Holds search guess settings; the three strings default to empty and configHotWords stays null
 * until set.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class SearchGuessParentBean {
    var guideNum: String = ""
    var tips: String = ""
    var inputPlaceholder: String = ""
    var configHotWords: ArrayList<SearchGuessItem>?=null
}
