/*
 * Plain holder for a day label, recommendation text and a renew flag; unlike its sibling beans it
 * is not Serializable.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class HomeDayRecommendInfo {
    var dayStr:String=""
    var recommendDoc:String=""//推荐文案
    var renew :Boolean = false
}
