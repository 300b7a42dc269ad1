/*
 * Holds a quick-start app record in storable form, with no bitmap. toBean rebuilds the in-memory
 * bean, and getPath resolves an asset directory from the package name.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.FilePathHelper
import unnamed.StringDecoder

@Keep
data class QuickStartApp4DbBean(
    val appPackName: String, //应用包名
    val appName: String, //应用名称
    var fileUrl: String = "", //文件路径
    var resId: Int = 0, //文件所在资源索引
    var horizontalResId: Int = 0, //文件所在资源索引(横屏图)
    val verticalResId: Int = 0, //文件所在资源索引(竖屏图)
) {


    override fun toString(): String {
        return StringDecoder.decode("") + appPackName +
                StringDecoder.decode("") + appName +
                StringDecoder.decode("") + fileUrl +
                StringDecoder.decode("") + resId +
                StringDecoder.decode("") + horizontalResId +
                StringDecoder.decode("") + verticalResId + ")"
    }

    /**
     * MainApplication's instance must exist by now; the package name goes through one decoded
     * substitution before FilePathHelper sees it.
     */
    fun getPath(): String {
        return FilePathHelper.getAssetDirPath(
            MainApplication.getAppInstance(),
            appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        )
    }

    fun toBean(): QuickStartAppBean {
        // resId comes from the AppEnum entry whose appPackage matches, not from this record, and
        // is 0 when none matches; the orientation ids are not passed and default to 0.
        return QuickStartAppBean(appPackName, appName, fileUrl = fileUrl, resId = AppEnum.values().find { it.appPackage == appPackName }?.resId ?: 0)
    }
}
