/*
 * Mutable record of one app entry: package name, labels, icons, selection flag and the pinyin
 * grouping fields that CustomizeQuickAppChooseAdapter renders.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
class CustomizeQuickBean : Serializable{

    var appPackName: String? = null
    var appName: String? = StringDecoder.decode("")
    var themeAppName: String = StringDecoder.decode("")
    var beenSelected: Boolean = false
    var appIcon: Drawable? = null
    var themeAppIcon: Bitmap? = null
    var pingYin: String? = null
    var firstPingYin: Boolean = false

}
