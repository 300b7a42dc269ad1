package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Environment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog.StaticWallpaperType
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppStateManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.EventTracker
import unnamed.RequestApi
import unnamed.ResponseCallbacks
import unnamed.StringDecoder
import unnamed.WallpaperInteraction

/**
 * 壁纸模块公共方法：文件路径、设置动态/静态壁纸、声音开关
 */
object WallPaperModuleHelper {

    private const val KEY_SHOW_GUIDE = "wallpaper_show_guide"
    const val KEY_LAST_WALLPAPER = "wallpaper_last_bean"
    private const val KEY_SET_COUNT = "wallpaper_set_count_"

    private fun cacheDir(name: String): String {
        val root = Utils.getApp().externalCacheDir ?: Utils.getApp().cacheDir
        val dir = File(root, name)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath + File.separator
    }

    /** 视频缓存目录（以分隔符结尾） */
    fun getCacheVideoDir(): String = cacheDir("video")

    /** 临时下载目录（以分隔符结尾） */
    fun getTempCacheDir(): String = cacheDir("temp")

    /** 壁纸缓存目录（以分隔符结尾） */
    fun getWallpaperCacheDir(): String = cacheDir("wallpaper")

    /**
     * 下载的壁纸文件所在目录
     */
    fun getVideoDirPath(context: Context): String {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: File(context.filesDir, Environment.DIRECTORY_MOVIES)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /**
     * 壁纸下载后的本地路径：目录/壁纸id + 下载地址的扩展名
     */
    fun getWallpaperFilePath(context: Context, bean: WallPaperBean): String {
        val name = bean.downloadUrl.orEmpty().substringBefore('?').substringAfterLast('/')
        val extension = if (name.contains('.')) name.substring(name.lastIndexOf('.')) else ""
        return getVideoDirPath(context) + File.separator + bean.id + extension
    }

    /**
     * 上报用户对一张壁纸的行为（[behaviorType] 4：从列表打开详情）
     */
    fun reportWallpaperAction(behaviorType: Int, wallpaperId: Int) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(behaviorType.toString(), wallpaperId.toString())
        )
    }

    /**
     * 收藏（[type] 0）或喜欢（[type] 1）一张壁纸，成功后发出 [WallpaperInteraction]
     */
    fun addAction(type: Int, wallpaperId: Int) {
        sendAction(RequestApi()::postWallpaperAction, type, wallpaperId, false)
    }

    /**
     * 取消收藏（[type] 0）或取消喜欢（[type] 1），成功后发出 [WallpaperInteraction]
     */
    fun cancelAction(type: Int, wallpaperId: Int) {
        sendAction(RequestApi()::postWallpaperActionCancel, type, wallpaperId, true)
    }

    private fun sendAction(
        request: (JSONObject, ResponseCallbacks.JsonCallback) -> Unit,
        type: Int,
        wallpaperId: Int,
        cancel: Boolean
    ) {
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), wallpaperId)
        json.put(StringDecoder.decodeString(""), type)
        request(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                EventBus.getDefault().post(
                    WallpaperInteraction(
                        wallpaperId,
                        isClickLike = type == 1 && !cancel,
                        isClickCol = type == 0 && !cancel,
                        isClickCancelCol = type == 0 && cancel,
                        isClickCancelLike = type == 1 && cancel
                    )
                )
            }

            override fun onFailure(json: JSONObject?) {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    /**
     * 为 true 时动态壁纸静音播放
     */
    fun isShowGuide(): Boolean = SPUtils.getInstance().getBoolean(KEY_SHOW_GUIDE, false)

    fun setShowGuide(showGuide: Boolean) {
        SPUtils.getInstance().put(KEY_SHOW_GUIDE, showGuide)
    }

    /**
     * 最近一次设置为动态壁纸的壁纸
     */
    fun getLastWallpaperBean(): WallPaperBean? {
        return try {
            GsonUtils.fromJson(SPUtils.getInstance().getString(KEY_LAST_WALLPAPER), WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 详情页会话标记：详情页打开时写入，用来判断回到的是否还是同一个详情页
     */
    var storedText: String = ""

    /**
     * 为 true 时，下一次设置成功改为继续下载这张壁纸（详情页收到设置结果时读取并清除）
     */
    var detainFlag: Boolean = false

    /**
     * 当前打开的支持作者弹窗：开通 VIP 后由 VIP 页关闭
     */
    private var popupViewRef: WeakReference<BasePopupView>? = null

    fun setPopupViewRef(ref: WeakReference<BasePopupView>?) {
        popupViewRef = ref
    }

    fun getPopupReference(): WeakReference<BasePopupView>? = popupViewRef

    /**
     * 广告展示后进入的页面（AppStateManager.requestPermissions）：按类名打开，页面类未编入时不打开
     */
    private fun openScreen(activity: Activity, className: String) {
        val intent = Intent().setClassName(activity, className)
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
    }

    /** 我的文字锁 */
    fun enterMyLockLive(activity: Activity) = openScreen(activity, "com.dalritro.pipi.wallpaper.lock.TextLockMainActivity")

    /** 首页 */
    fun enterHomeCaptcha(activity: Activity) = openScreen(activity, "com.dalritro.pipi.wallpaper.main.MainActivity")

    /** 我设置过的壁纸 */
    fun enterMyWallpaperLockLive(activity: Activity) = openScreen(activity, "com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity")

    /** 壁纸详情 */
    fun enterDetailLuckySide(activity: Activity) = openScreen(activity, "com.dalritro.pipi.wallpaper.detail.activity.DetailActivity")

    /** 我的小组件 */
    fun widgetTag(activity: Activity) = openScreen(activity, "com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct")

    /** 首页列表滑动时弹出（AppStateManager.isPopAdForSlideHome） */
    fun applySlidingPop(activity: Activity) {
        AppStateManager.loadUserInfo()?.let {
            it.isPopAdForSlideHomeList = 1
            AppStateManager.saveUserInfo(it)
        }
    }

    /**
     * 某类壁纸已设置的次数，AllWallpaper 为总次数
     */
    fun getSetCount(type: WallpaperEnumType): Int = SPUtils.getInstance().getInt(KEY_SET_COUNT + type.name, 0)

    /**
     * 总设置次数加 count
     */
    fun addSetCount(count: Int) {
        val all = WallpaperEnumType.AllWallpaper
        SPUtils.getInstance().put(KEY_SET_COUNT + all.name, getSetCount(all) + count)
    }

    /**
     * 总设置次数减一（不低于 0）
     */
    fun decrementSetCount() {
        val all = WallpaperEnumType.AllWallpaper
        SPUtils.getInstance().put(KEY_SET_COUNT + all.name, maxOf(getSetCount(all) - 1, 0))
    }

    /**
     * 分享弹窗（[wallpaperType] 0 动态 1 静态）
     */
    fun showShareDialog(context: Context, bean: WallPaperBean, wallpaperType: Int) {
        XPopup.Builder(context).asCustom(ShareDialog(context, wallpaperType, bean)).show()
    }

    /**
     * 选择把静态壁纸设为桌面、锁屏或两者的弹窗
     */
    fun showSetupStaticDialog(context: Context, bean: WallPaperBean) {
        XPopup.Builder(context).dismissOnTouchOutside(false)
            .asCustom(SetupStaticWallpaperDialog(context, bean)).show()
    }

    /**
     * 把自己制作的图片设为桌面壁纸
     */
    @Throws(IOException::class)
    fun setWallpaperFromFile(context: Context, path: String?) {
        FileInputStream(path ?: return).use { WallpaperManager.getInstance(context).setStream(it) }
    }

    /**
     * 把图片设为桌面、锁屏或两者的静态壁纸，返回是否成功
     */
    suspend fun setStaticWallpaper(context: Context, path: String, type: StaticWallpaperType): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val bitmap = BitmapFactory.decodeFile(path) ?: return@withContext false
                val which = when (type) {
                    StaticWallpaperType.DESKTOP -> WallpaperManager.FLAG_SYSTEM
                    StaticWallpaperType.LOCK -> WallpaperManager.FLAG_LOCK
                    StaticWallpaperType.ALL -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
                }
                WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, which) != 0
            } catch (e: Exception) {
                false
            }
        }
    }
}
