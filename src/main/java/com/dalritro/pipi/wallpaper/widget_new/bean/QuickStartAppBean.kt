/*
 * Describes a quick-start app in memory, including an optional Bitmap that the storable form
 * lacks; toDbBean converts it for storage.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap
import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class QuickStartAppBean(
    val appPackName: String, //应用包名
    val appName: String, //应用名称
    var bitmap: Bitmap? = null, //文件所在的bitmap
    var fileUrl: String = "", //文件路径
    var resId: Int = 0, //文件所在资源索引
    var horizontalResId: Int = 0, //文件所在资源索引(横屏图)
    var verticalResId: Int = 0, //文件所在资源索引(竖屏图)
) {

    /**
     * Only package, name, file path and resId carry over; the bitmap is lost and both orientation
     * ids become 0.
     */
    fun toDbBean(): QuickStartApp4DbBean {
        return QuickStartApp4DbBean(appPackName, appName, fileUrl, resId)
    }

    override fun toString(): String {
        return StringDecoder.decode("") + appPackName +
                StringDecoder.decode("") + appName +
                StringDecoder.decode("") + bitmap +
                StringDecoder.decode("") + fileUrl +
                StringDecoder.decode("") + resId +
                StringDecoder.decode("") + horizontalResId +
                StringDecoder.decode("") + verticalResId + ")"
    }

}
