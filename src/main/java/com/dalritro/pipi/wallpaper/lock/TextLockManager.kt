/*
 * Coordinates a lock screen that shows a chosen wallpaper over selected apps. setTextLock first
 * checks the overlay and accessibility permissions, then makes sure the wallpaper file is on disk,
 * downloading it if needed, and then calls openTextLockFunction. That method stores the wallpaper
 * as JSON and the selected package names, and binds TextLockService. The service binder is held
 * weakly, and foreground-app changes use it to show or remove the lock view. Flags for lock, guide
 * and service state are kept in SPUtils, while the lock image path and text are kept through
 * PreferenceStore.
 */
package com.dalritro.pipi.wallpaper.lock

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.AppStateManager
import unnamed.ValueListener
import unnamed.PageTagResolver
import unnamed.PreferenceStore
import unnamed.StringDecoder

object TextLockManager {

    private val textLockActiveKey: String = StringDecoder.decodeString("")
    private val lockSourceKey: String = StringDecoder.decodeString("")
    private val lockTextKey: String = StringDecoder.decodeString("")
    private val lockImagePathKey: String = StringDecoder.decodeString("")
    private val appPackagesKey: String = StringDecoder.decodeString("")
    private val textLockSetKey: String = StringDecoder.decodeString("")
    private val serviceRunningKey: String = StringDecoder.decodeString("")
    private val serviceStoppedKey: String = StringDecoder.decodeString("")
    private val guideShownKey: String = StringDecoder.decodeString("")
    private val wallPaperJsonKey: String = StringDecoder.decodeString("")

    /**
     * Kept only in memory and must be set through setAppList before the lock is opened, because
     * persistAppList writes whatever is held at that moment.
     */
    private var appList: ArrayList<AppInfoBean>? = null

    /**
     * In-memory copy of the active wallpaper. When it is null, getCachedWallPaper rebuilds it from
     * the JSON stored by openTextLockFunction.
     */
    private var cachedWallPaper: WallPaperBean? = null

    /**
     * Held weakly, so this object does not keep the binder alive. If the binder was never set or
     * has been collected, getBinder returns null and the show and remove calls do nothing.
     */
    private var binderReference: WeakReference<TextLockService.TextLockBinder>? = null

    private var serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decodeString(""))
            // The cast assumes the bound service returns a TextLockService.TextLockBinder; any
            // other IBinder throws ClassCastException here.
            setBinderReference(WeakReference(service as TextLockService.TextLockBinder))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decodeString(""))
        }
    }

    fun isGuideShown(): Boolean =
        SPUtils.getInstance().getBoolean(guideShownKey, false)

    fun markGuideShown() =
        SPUtils.getInstance().put(guideShownKey, true)

    fun isTextLockSet(): Boolean =
        SPUtils.getInstance().getBoolean(textLockSetKey, false)

    fun isTextLockActive(): Boolean =
        SPUtils.getInstance().getBoolean(textLockActiveKey, false)

    fun setBinderReference(weakReference: WeakReference<TextLockService.TextLockBinder>?) {
        binderReference = weakReference
    }

    fun getBinderReference(): WeakReference<TextLockService.TextLockBinder>? = binderReference

    fun setTextLock(
        context: Activity?,
        bean: WallPaperBean?,
        setSuccessfulCallBack: () -> Unit = {}
    ) {
        // A null activity or wallpaper ends the flow silently, and setSuccessfulCallBack is never
        // invoked.
        if (context == null) return
        if (bean == null) return
        // Each step continues only through its callback: permission, then file, then open. The
        // result codes are only logged, so nothing branches on them.
        checkPermission(context) { resultCode ->
            Tag.log(StringDecoder.decodeString(""))
            prepareWallPaperFile(context, bean) { code ->
                Tag.log(StringDecoder.decodeString(""))
                openTextLockFunction(context, bean, setSuccessfulCallBack)
            }
        }
    }

    private fun markTextLockSet() =
        SPUtils.getInstance().put(textLockSetKey, true)

    // Both the overlay and the accessibility permission are needed; otherwise the permission dialog is shown
    private fun checkPermission(activity: Activity, then: (Int) -> Unit) {
        // When both permissions are already granted, then runs at once on the calling thread;
        // otherwise it runs only when the dialog invokes its lambda.
        if (hasOverlayPermission() && isAccessibilityServiceEnabled(activity))
            then(200)
        else
            XPopup.Builder(activity).asCustom(
                Permission4TextLockDialog(activity) { then(200) }
            ).show()
    }

    private fun prepareWallPaperFile(
        activity: Activity, wallPaper: WallPaperBean, then: (Int) -> Unit
    ) {
        val filePath = WallPaperModuleHelper.getWallpaperFilePath(activity, wallPaper)
        val file = File(filePath)
        // An existing file skips both the progress bar and the download, and then runs
        // synchronously.
        if (file.exists()) {
            then(200)
            return
        } else {
            AppStateManager.showProgressBar(StringDecoder.decodeString(""), activity = activity)
            // Here then runs from onDownloaded, and the progress bar shown above is not dismissed
            // by this method.
            DownloadHelper.downloadWallpaper(
                activity, wallPaper, object : DownloadHelper.DownloadListener {
                    override fun onDownloaded() {
                        then(200)
                    }
                }
            )
        }
    }

    /**
     * Only the package names are kept, stored as a JSON string array: two apps give a two-element
     * array. A null list stores an empty array, which getSavedPackageNames reads back as an empty
     * list.
     */
    fun savePackageNames(packageNames: ArrayList<AppInfoBean>?) {
        val result = ArrayList<String>()
        packageNames?.forEach {
            result.add(it.packageName)
        }
        val jsonStr = GsonUtils.toJson(result)
        SPUtils.getInstance().put(appPackagesKey, jsonStr)
    }

    fun openTextLockFunction(
        activity: Activity,
        wallPaper: WallPaperBean,
        callback: () -> Unit = {}
    ) {
        // The active flag is set before binding. Binding is asynchronous and the binder arrives
        // later in onServiceConnected, so until then updateLockIfDue and stopTextLockService have
        // no effect.
        markTextLockActive()
        cachedWallPaper = wallPaper
        val wallPaperJson = GsonUtils.toJson(wallPaper)
        SPUtils.getInstance().put(wallPaperJsonKey, wallPaperJson)
        bindTextLockService(activity)
        // The success flow runs before the app list and the set flag are persisted; the caller's
        // callback runs last.
        WallPaperModuleHelper.handleSetSuccessFlow(
            activity, SetSuccessScene.TEXT_LOCK,
            wallPaper, PageTagResolver.getPageTag(activity)
        )
        persistAppList()
        markTextLockSet()
        callback()
    }

    private fun persistAppList() = savePackageNames(appList)

    private var lastCheckTime = 0L
    private var minIntervalMillis = 1000L

    /**
     * The comparison is strict. With the default 1000 ms, a check exactly 1000 ms after
     * lastCheckTime is not due, but one at 1001 ms is. lastCheckTime is changed only by
     * recordCheckTime, and while it is still 0 any check passes.
     */
    private fun isCheckIntervalElapsed(): Boolean =
        System.currentTimeMillis() - lastCheckTime > minIntervalMillis

    private fun getBinder(): TextLockService.TextLockBinder? = binderReference?.get()

    private fun bindTextLockService(context: Context) {
        val intent = Intent(context, TextLockService::class.java)
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * Below API 23 the overlay permission is granted at install time, so this returns true without
     * asking.
     */
    fun hasOverlayPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M
            || PermissionUtils.isGrantedDrawOverlays()

    /**
     * Only one pending callback is held, so a second request replaces the first. The result
     * arrives when notifyPermissionGranted or notifyPermissionFailed is called, as 200 or 0.
     */
    fun requestOverlayPermission(context: Context, callback: ValueListener<Int>) {
        permissionCallback = object : PermissionCallback {
            override fun onFailed() {
                callback.call(0)
            }

            override fun onGranted() {
                callback.call(200)
            }
        }
        val intent = Intent(context, PermissionForDecorateViewActivity::class.java)
        context.startActivity(intent)
    }

    // Shows the lock for the saved apps and removes it for any other app
    fun onForegroundAppChanged(packageName: String) {
        // While the lock is inactive, foreground changes are ignored entirely, including removing
        // the lock view.
        if (!isTextLockActive()) return
        if (getSavedPackageNames().contains(packageName)) updateLockIfDue()
        else stopTextLockService()
    }

    fun setMinIntervalMillis(millis: Long) {
        // Values below 1000 are clamped: 500 becomes 1000, while 3000 is kept as is.
        minIntervalMillis = if (millis < 1000) 1000 else millis
    }

    fun recordCheckTime() { lastCheckTime = System.currentTimeMillis() }

    fun updateLockIfDue() {
        // The lock is shown only when a wallpaper is available in memory or in storage and the
        // minimum interval has elapsed.
        if (getCachedWallPaper() == null) return
        if (!isCheckIntervalElapsed()) return
        getBinder()?.showLock()
    }

    fun stopTextLockService() { getBinder()?.removeLockView() }

    fun markTextLockActive() = SPUtils.getInstance().put(textLockActiveKey, true)

    fun markTextLockInactive() = SPUtils.getInstance().put(textLockActiveKey, false)

    fun cacheLockContent(imagePath: String, text: String) {
        cacheLockImagePath(imagePath)
        cacheLockText(text)
    }

    private fun cacheLockImagePath(path: String) {
        PreferenceStore.getPrefs().put(lockImagePathKey, path)
    }

    private fun cacheLockText(text: String) {
        PreferenceStore.getPrefs().put(lockTextKey, text)
    }

    fun getCachedLockImagePath(): String {
        return PreferenceStore.getPrefs().getString(lockImagePathKey, "")
    }

    fun getCachedLockText(): String {
        return PreferenceStore.getPrefs().getString(lockTextKey, "")
    }

    // Falls back to the wallpaper JSON stored when the lock was opened
    fun getCachedWallPaper(): WallPaperBean? {
        // If the JSON fails to parse, the field stays null, so the next call tries again.
        if (cachedWallPaper == null) {
            val json = SPUtils.getInstance().getString(wallPaperJsonKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    cachedWallPaper = GsonUtils.fromJson(json, WallPaperBean::class.java)
                } catch (e: Exception) {}
            }
        }
        return cachedWallPaper
    }

    fun getSavedPackageNames(): List<String> {
        // The stored JSON string array is read back as a list of strings; when nothing has been
        // saved, the decoded default is parsed instead.
        return GsonUtils.fromJson(
            SPUtils.getInstance().getString(appPackagesKey, StringDecoder.decodeString("")),
            GsonUtils.getListType(String::class.java)
        )
    }

    fun markServiceRunning() =
        SPUtils.getInstance().put(serviceRunningKey, true)

    fun markServiceStopped() =
        SPUtils.getInstance().put(serviceRunningKey, false)

    fun isServiceRunning() =
        SPUtils.getInstance().getBoolean(serviceRunningKey, false)

    fun restartTextLockService(context: Context) {
        // Rebinds only when the lock was already active; marking it active again leaves the flag
        // unchanged.
        if (isTextLockActive()) {
            markTextLockActive()
            bindTextLockService(context)
        }
    }

    // Looks for this app's accessibility service among the enabled ones
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        // Builds the entry as package name, slash, canonical class name. It is compared
        // case-insensitively with each colon-separated entry of the enabled-services setting.
        val componentName = context.packageName + "/" +
                DecorateAccessibilityService::class.java.canonicalName
        // If the setting is missing, the value stays 0 and the method returns false without
        // reading the service list.
        var accessibilityEnabled = 0
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                StringDecoder.decodeString("")
            )
        } catch (e: Settings.SettingNotFoundException) {}
        val splitter = TextUtils.SimpleStringSplitter(':')
        if (accessibilityEnabled == 1) {
            val settingValue = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                StringDecoder.decodeString("")
            )
            if (settingValue != null) {
                splitter.setString(settingValue)
                while (splitter.hasNext()) {
                    if (splitter.next()
                            .equals(componentName, ignoreCase = true))
                        return true
                }
            }
        }
        return false
    }

    fun resolvePageLabel(pageInfo: String?): String =
        when (pageInfo) {
            // The two known page tags each map to their own label; any other value, including
            // null, gets the default label.
            PageTag.TEXT_LOCK_LIST_VIEW.info -> StringDecoder.decodeString("")
            PageTag.VIDEO_COMMUNITY.info -> StringDecoder.decodeString("")
            else -> StringDecoder.decodeString("")
        }

    fun getAppList(): ArrayList<AppInfoBean>? = appList

    fun setAppList(list: ArrayList<AppInfoBean>?) { appList = list }

    fun setLockSource(sourceLabel: String) =
        SPUtils.getInstance().put(lockSourceKey, sourceLabel)

    fun getLockSource(): String =
        SPUtils.getInstance().getString(lockSourceKey, StringDecoder.decodeString(""))

    private var permissionCallback: PermissionCallback? = null

    /**
     * The callback is cleared after one use, so a later notify call does nothing until
     * requestOverlayPermission sets a new one.
     */
    fun notifyPermissionGranted() { permissionCallback?.onGranted(); permissionCallback = null }

    fun notifyPermissionFailed() { permissionCallback?.onFailed(); permissionCallback = null }

    fun openSettingsPage(context: Context) {
        context.startActivity(Intent(StringDecoder.decodeString("")))
    }

    /**
     * requestOverlayPermission implements this interface, passing 0 for failure and 200 for
     * success to the caller's ValueListener.
     */
    interface PermissionCallback {
        fun onFailed()
        fun onGranted()
    }
}
