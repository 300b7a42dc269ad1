/*
 * Records a user-made video as the current live wallpaper and starts it. The video's path is saved
 * as JSON under the last-wallpaper key before anything else, and then single mode is set. If
 * VideoWallpaperService.isLiveWallpaperActive reports true, the service is restarted in place.
 * Otherwise the system live-wallpaper picker opens with this service preselected.
 */
package com.dalritro.pipi.wallpaper.make

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.StringDecoder

/**
 * 把自己制作的视频（应用文件目录下的 [fileName]）记为当前动态壁纸：本应用的动态壁纸已在运行时直接换上，
 * 否则打开系统的动态壁纸设置页（结果以 [requestCode] 回到 [activity]）
 */
fun WallPaperModuleHelper.setUserMakeWallpaper(activity: Activity, fileName: String, requestCode: Int) {
    val bean = WallPaperBean()
    bean.localPathBean = LocalPathBean(
        activity.getExternalFilesDir(StringDecoder.decode(""))?.absolutePath + File.separator + fileName
    )
    SPUtils.getInstance().put(WallPaperModuleHelper.KEY_LAST_WALLPAPER, GsonUtils.toJson(bean))
    VideoWallpaperService.setSingleMode()
    // Restarting in place skips the picker when the service is already the active wallpaper.
    if (VideoWallpaperService.isLiveWallpaperActive(activity)) {
        VideoWallpaperService.forceStart(activity)
        return
    }
    val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, VideoWallpaperService::class.java))
    // If no activity handles the intent, the exception is printed and swallowed, so no result for
    // requestCode ever comes back.
    try {
        activity.startActivityForResult(intent, requestCode)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
