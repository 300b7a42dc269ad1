/*
 * Tracks the preview and download file names of the wallpaper being set up and builds full paths
 * from two cache directories. setPaths must run before either getter, whose in-memory fallback is
 * forced non-null. For non-preview show types the getters first look for a name stored in
 * preferences, which savePaths writes. initialize blanks two stored entries unless this app's
 * MagicService is the active wallpaper.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType

/**
 * 设置需要的参数
 */
object WallpaperSettings {

  private var previewPath: String? = null// 预览壁纸路径
  private var downloadPath: String? = null// 下载的壁纸临时路径
  private var previewName: String? = null// 预览壁纸名字
  private var wallpaperFileName: String? = null // 设置的壁纸


  fun initialize(context: Context) {
    // 当前正在使用本应用的壁纸时不清除
    if (isWallpaperActive(context)) return
    // 什么都没设置清除临时壁纸
    PreferenceStore.getPrefs()
      .put(StringDecoder.decodeString(""), "")
    PreferenceStore.getPrefs()
      .put(StringDecoder.decodeString(""), "")
  }

  /**
   * 保存路径
   */
  fun savePaths() {
    if (!TextUtils.isEmpty(previewName)) {
      PreferenceStore.getPrefs()
        .put(StringDecoder.decodeString(""), previewName)
    }
    if (!TextUtils.isEmpty(wallpaperFileName)) {
      PreferenceStore.getPrefs()
        .put(StringDecoder.decodeString(""), wallpaperFileName)
    }
  }

  fun setPaths(previewName: String, downloadName: String) {
    setPreviewName(previewName)
    setDownloadName(downloadName)
  }

  /**
   * 预览路径设置
   */
  private fun setPreviewName(previewName: String) {
    this.previewName = previewName
    // Preview files go under the video cache dir, while setDownloadName uses the temp cache dir.
    previewPath = StringBuffer(WallPaperModuleHelper.getCacheVideoDir())
      .append(previewName)
      .append(StringDecoder.decodeString(""))
      .toString()
  }

  /**
   * 下载设置
   */
  fun setDownloadName(downloadName: String) {
    wallpaperFileName = downloadName
    downloadPath = StringBuffer(WallPaperModuleHelper.getTempCacheDir())
      .append(downloadName)
      .append(StringDecoder.decodeString(""))
      .toString()
  }

  fun getDownloadPath(showType: ShowType): String {
    // Preview mode always takes the path set by setDownloadName; the !! throws if none was set.
    if (showType === ShowType.preview) return downloadPath!!
    val name =
      PreferenceStore.getPrefs().getString(StringDecoder.decodeString(""))
    // With no stored name the in-memory path is used; otherwise the path is rebuilt from the
    // stored name.
    if (TextUtils.isEmpty(name)) return downloadPath!!
    return StringBuffer(WallPaperModuleHelper.getTempCacheDir())
      .append(name)
      .append(StringDecoder.decodeString(""))
      .toString()
  }

  fun getPreviewPath(showType: ShowType): String {
    if (showType === ShowType.preview) return previewPath!!

    val name =
      PreferenceStore.getPrefs().getString(StringDecoder.decodeString(""))
    if (TextUtils.isEmpty(name)) return previewPath!!

    return StringBuffer(WallPaperModuleHelper.getCacheVideoDir())
      .append(name)
      .append(StringDecoder.decodeString(""))
      .toString()
  }

  /**
   * 是否使用的当前壁纸
   */
  fun isWallpaperActive(context: Context): Boolean {
    val wallpaperManager: WallpaperManager =
      context.getSystemService(StringDecoder.decodeString("")).let { it ->
        if (it == null) {
          // A missing service becomes an exception rather than a false result.
          throw NullPointerException(StringDecoder.decodeString(""))
        }
        return@let it as WallpaperManager
      }
    val wallpaperInfo = wallpaperManager.wallpaperInfo

    // True only when a live wallpaper is set, it comes from this package and its service is
    // MagicService; a static wallpaper has null info and gives false.
    return wallpaperInfo != null
        && TextUtils.equals(context.packageName, wallpaperInfo.packageName)
        && TextUtils.equals(
      wallpaperInfo.serviceName,
      MagicService::class.java.name
    )
  }

}
