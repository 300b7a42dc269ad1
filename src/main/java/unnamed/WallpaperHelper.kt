/*
 * Holds the touch-wallpaper beans in memory and opens the system live-wallpaper chooser when
 * needed. previewWallpaper stores the bean as the desktop bean before either calling back or
 * launching the chooser, so a later getWallpaperBean(DESKTOP_WALLPAPER) returns it.
 * isWallpaperServiceActive matches the current live wallpaper against this app's
 * TouchWallpaperService. The cache-path builders join the external cache directory, decoded
 * segments and the id.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperRenderer
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import java.io.File

object WallpaperHelper {
    /**
     * Both beans exist only in process memory and stay null until set; getWallpaperBean picks one
     * by renderer type.
     */
    private var desktopBean: TouchWallpaperBean? = null

    private var previewBean: TouchWallpaperBean? = null

    fun getWallpaperBean(type: TouchWallpaperRenderer.Type): TouchWallpaperBean? {
        return when (type) {
            TouchWallpaperRenderer.Type.PREVIEW -> previewBean
            TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER -> desktopBean
        }
    }

    fun setDesktopBean(desktopBean: TouchWallpaperBean) {
        this.desktopBean = desktopBean
    }

    fun setPreviewBean(previewBean: TouchWallpaperBean) {
        this.previewBean = previewBean
    }

    /**
     * Gives false when the key was never written.
     */
    fun getSavedFlag(): Boolean {
        return SPUtils.getInstance().getBoolean(StringDecoder.decodeString(""), false)
    }

    /**
     * 当前设置的动态壁纸服务是否是自己的
     */
    fun isWallpaperServiceActive(context: Context): Boolean {
        // If the service is missing, this throws rather than returning false.
        val manager = context.getSystemService(StringDecoder.decodeString(""))
            ?: throw NullPointerException(StringDecoder.decodeString(""))
        val info = (manager as WallpaperManager).wallpaperInfo
        // wallpaperInfo is null when no live wallpaper is set, which gives false; otherwise both
        // the package and the service class name must match.
        if (info != null && TextUtils.equals(
                context.packageName,
                info.packageName
            ) && TextUtils.equals(
                info.serviceName, TouchWallpaperService::class.java.name
            )
        ) {
            return true
        }
        return false
    }

    fun previewWallpaper(
        activity: Activity,
        bean: TouchWallpaperBean,
        callback: ((resultCode: Int) -> Unit)
    ) {
        // When the service is already active, only the stored bean changes and the callback gets
        // 1; the chooser is not opened.
        if (this.isWallpaperServiceActive(activity)) {
            setDesktopBean(bean)
            callback.invoke(1)
            return
        }
        setDesktopBean(bean)
        AppLifecycleTracker.enableSkipNextAd()
        val intent = Intent(StringDecoder.decodeString(""))
        intent.putExtra(
            StringDecoder.decodeString(""),
            ComponentName(activity, TouchWallpaperService::class.java)
        )
        // The result arrives in the activity's onActivityResult with request code 300; the
        // callback is not invoked on this path.
        activity.startActivityForResult(intent, 300)
    }

    /**
     * 生成桌面缓存路径
     */
    fun buildDesktopCachePath(id: String): String {
        // If the app instance, its context or the cache dir is null, the ?. chain yields null and
        // Kotlin string concatenation starts the path with "null".
        return MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath + File.separator + StringDecoder.decodeString("") + File.separator + StringDecoder.decodeString("") + id + StringDecoder.decodeString("")
    }

    /**
     * 生成预览缓存路径
     */
    fun buildPreviewCachePath(id: String): String {
        // Built the same way as the desktop path.
        return MainApplication.getAppInstance()?.applicationContext?.externalCacheDir?.absolutePath + File.separator + StringDecoder.decodeString("") + File.separator + StringDecoder.decodeString("") + id + StringDecoder.decodeString("")
    }

}
