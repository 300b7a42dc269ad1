/*
 * Serializable holder for one large image's size, list index and two URL fields, kept by @Keep.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class BigImageBean:Serializable{
    var width :String?=""//宽
    var index :Int=0//索引
    var height:String?=""//高
    var img_url:String?=""
    /**
     * Non-null, unlike img_url above; both start empty.
     */
    var imgUrl:String=""
}
