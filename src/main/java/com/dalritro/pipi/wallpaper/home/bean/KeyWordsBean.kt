/*
 * Serializable keyword record with a numeric id and its word text wd, both non-null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 关键词
 */
@Keep
class KeyWordsBean:Serializable{
    var id:Int=0
    var wd:String=""
}
