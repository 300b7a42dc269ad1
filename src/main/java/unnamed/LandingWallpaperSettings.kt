/*
 * Holds what the landing live wallpaper draws: an element group and an image path. The preview
 * pair lives only in memory and is set by setPreviewGroup and setPendingPath. Other show types
 * read versions stored in preferences and fall back on the preview pair when nothing is stored.
 * The two persist methods write the in-memory values to preferences and do nothing until the
 * matching setter has run.
 */
package unnamed

import android.app.WallpaperManager
import android.content.Context
import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import unnamed.StringDecoder.decodeString

object LandingWallpaperSettings {
    /**
     * Read with !!, so a preview read, or a read with nothing stored, throws if setPreviewGroup
     * has not run yet.
     */
    private var previewGroup: LandingElementGroupBean? = null
    private var pendingPath: String? = null
    private var previewPath: String? = null

    /**
     * Captured once, when the object is first used.
     */
    private val baseDir = WallPaperModuleHelper.getTempCacheDir()

    /**
     * Repeats 100 to 500 every five indices, so index 12 gives 300.
     */
    private val cyclicSizes = arrayOf(
        100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f,
        100f, 200f, 300f, 400f, 500f
    )

    /**
     * Steps up once every five indices, so index 12 gives 400.
     */
    private val groupedSizes = arrayOf(
        200f, 200f, 200f, 200f, 200f,
        300f, 300f, 300f, 300f, 300f,
        400f, 400f, 400f, 400f, 400f,
        500f, 500f, 500f, 500f, 500f
    )

    private fun parseGroup(json: String): LandingElementGroupBean {
        return GsonUtils.fromJson(json, LandingElementGroupBean::class.java)
    }

    fun getElementCount(showType: ShowType): Int {
        if (showType == ShowType.preview) {
            return previewGroup!!.elementTotal
        }
        val json = PreferenceStore.getPrefs().getString(decodeString(""))
        if (TextUtils.isEmpty(json)) {
            return previewGroup!!.elementTotal
        }
        return parseGroup(json).elementTotal
    }

    fun getElements(showType: ShowType): ArrayList<LandingElementBean> {
        if (showType == ShowType.preview) {
            return previewGroup!!.elements
        }
        val json = PreferenceStore.getPrefs().getString(decodeString(""))
        if (TextUtils.isEmpty(json)) {
            return previewGroup!!.elements
        }
        return parseGroup(json).elements
    }

    fun getGroupedSize(index: Int): Float {
        // Indices of 20 or more clamp to the last entry, 500; a negative index is out of range and
        // throws.
        if (index >= 20) {
            return groupedSizes[19]
        }
        return groupedSizes[index]
    }

    fun setPreviewGroup(group: LandingElementGroupBean) {
        previewGroup = group
    }

    fun persistPendingPath() {
        // An unset or empty pending path is not written.
        if (!TextUtils.isEmpty(pendingPath)) {
            PreferenceStore.getPrefs().put(decodeString(""), pendingPath)
        }
    }

    fun setPendingPath(path: String) {
        pendingPath = path
        // The preview path is the wallpaper cache dir, then the given relative path, then a fixed
        // suffix; getWallpaperPath builds non-preview paths the same way from the stored value.
        previewPath = StringBuffer(WallPaperModuleHelper.getWallpaperCacheDir())
            .append(path).append(decodeString(""))
            .toString()
    }

    fun getWallpaperPath(showType: ShowType): String {
        if (showType == ShowType.preview) {
            return previewPath!!
        }
        val str = PreferenceStore.getPrefs().getString(decodeString(""))
        if (TextUtils.isEmpty(str)) {
            return previewPath!!
        }
        return StringBuffer(WallPaperModuleHelper.getWallpaperCacheDir())
            .append(str)
            .append(decodeString("")).toString()
    }

    fun isLiveWallpaperActive(context: Context): Boolean {
        // wallpaperInfo is null for a static wallpaper, so only a live wallpaper running this
        // app's LandingWallpaperService counts.
        val info = (context.getSystemService(decodeString("")) as WallpaperManager).wallpaperInfo
        return info != null
                && TextUtils.equals(context.packageName, info.packageName)
                && TextUtils.equals(info.serviceName, LandingWallpaperService::class.java.name)
    }

    fun getCyclicSize(index: Int): Float {
        if (index >= 20) {
            return cyclicSizes[19]
        }
        return cyclicSizes[index]
    }

    fun clearWallpaperState(context: Context) {
        // While the wallpaper is running its stored state is kept; otherwise two stored entries
        // are blanked.
        if (isLiveWallpaperActive(context)) {
            return
        }
        PreferenceStore.getPrefs().put(decodeString(""), "")
        PreferenceStore.getPrefs().put(decodeString(""), "")
    }

    fun resolvePath(relativePath: String): String {
        // Unlike the wallpaper paths, this resolves against the temp cache dir.
        return StringBuffer(baseDir).append(relativePath)
            .append(decodeString("")).toString()
    }

    fun persistPreviewGroup() {
        if (previewGroup != null) {
            // The group is stored as Gson JSON, the form that getElementCount and getElements
            // parse.
            PreferenceStore.getPrefs().put(decodeString(""), GsonUtils.toJson(previewGroup))
        }
    }
}
