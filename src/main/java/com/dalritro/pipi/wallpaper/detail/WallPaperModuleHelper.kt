package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Environment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.elment.DownloadSuccessHintDialog
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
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
import unnamed.UnlockableItem
import unnamed.AdLoadCallback
import unnamed.AppStateManager
import unnamed.DownloadCallback
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.EventTracker
import unnamed.PayCallback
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
    private const val KEY_BROWSE_COUNT = "wallpaper_browse_count"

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
     * 二维码壁纸合成后的文件：壁纸缓存目录/壁纸id + 下载地址的扩展名
     */
    fun getQrCodeFilePath(context: Context, bean: WallPaperBean): String =
        getWallpaperCacheDir() + File(getWallpaperFilePath(context, bean)).name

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
     * 还有免费设置次数时为 true：设置前不用再看广告
     */
    fun isSetLimitReached(): Boolean = getSetCount(WallpaperEnumType.AllWallpaper) > 0

    /**
     * 详情页浏览（滑到下一张）次数加一
     */
    fun incrementCount() {
        SPUtils.getInstance().put(KEY_BROWSE_COUNT, SPUtils.getInstance().getInt(KEY_BROWSE_COUNT, 0) + 1)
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
     * 支持作者弹窗：用户选看广告时回调 [callback]，选开通 VIP 时去 VIP 页
     */
    fun showSupportAuthorDialog(activity: Activity, eventHelper: EventHelper, callback: AdLoadCallback) {
        XPopup.Builder(activity).dismissOnTouchOutside(false)
            .asCustom(SupportAuthorDialog(activity, callback, eventHelper)).show()
    }

    /**
     * 付费检查：今天还能弹开通 VIP 弹窗时先弹出，付费成功走 onSuccess（直接设置）；
     * 未付费或不再弹出时走 onFailure（由调用方走广告/支持作者流程）
     */
    fun checkPaymentAndSet(activity: Activity, eventHelper: EventHelper, callback: PayCallback<Int, Int>) {
        if (OpenVipDialog.shouldShowPopup()) {
            XPopup.Builder(activity).dismissOnTouchOutside(false)
                .asCustom(OpenVipDialog(activity, callback, eventHelper)).show()
        } else {
            callback.onFailure(0)
        }
    }

    /**
     * 设置成功：按场景弹出设置成功弹窗（装扮用它自己的弹窗，关闭时回调 [onClose]）
     */
    fun handleSetSuccessFlow(
        activity: Activity, scene: SetSuccessScene, bean: UnlockableItem?, pageTag: PageTag, onClose: (Int) -> Unit = {}
    ) {
        val dialog = if (scene == SetSuccessScene.DECORATE_WALLPAPER) {
            SettingSuccessful4DecorateDialog(activity, scene, bean, onClose)
        } else {
            SettingSuccessfulDialog(activity, scene, null, bean)
        }
        XPopup.Builder(activity).dismissOnTouchOutside(false).asCustom(dialog).show()
    }

    /**
     * 设为动态壁纸：记下这张壁纸（带下载好的文件路径）为当前壁纸，[mute] 为 true 时静音播放；
     * 本应用的动态壁纸已在运行时直接换上，否则打开系统的动态壁纸设置页（结果以 [requestCode] 回到 [activity]）
     */
    fun setVideoWallpaperWithFlag(bean: WallPaperBean, activity: Activity, requestCode: Int, mute: Boolean) {
        bean.localPathBean = LocalPathBean(getWallpaperFilePath(activity, bean))
        SPUtils.getInstance().put(KEY_LAST_WALLPAPER, GsonUtils.toJson(bean))
        setShowGuide(mute)
        VideoWallpaperService.setSingleMode()
        if (VideoWallpaperService.isLiveWallpaperActive(activity)) {
            VideoWallpaperService.forceStart(activity)
        } else {
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(activity, VideoWallpaperService::class.java)
            )
            try {
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 下载壁纸文件，完成后弹出下载成功提示（[belongType] 0 动态 1 静态，[hintInfo] 为提示语）
     */
    fun startDownloadWallpaper(activity: Activity, bean: WallPaperBean, belongType: Int, hintInfo: String?) {
        DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {}

            override fun onSuccess(data: WallPaperBean) {
                if (activity.isDestroyed) return
                XPopup.Builder(activity).asCustom(
                    DownloadSuccessHintDialog(activity, belongType, data).withHintInfo(hintInfo ?: "")
                ).show()
            }

            override fun onFailure() {}
        })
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
