/*
 * Holds one wallpaper's image URL, empty by default, for a notification preview.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

/**
 * 新壁纸推荐中的一张壁纸（通知栏预览用）
 */
@Keep
class WallpapersInfoImp {

    var imgUrl: String? = ""

}
