/*
 * Keeps the decoration switches, opacity and chosen wallpaper in SPUtils preferences, and drives a
 * bound DecorateService through its binder. Saving a wallpaper sets the enabled flag and binds the
 * service, and so does showDecorateService when the secondary or auto-start switch is on. Once
 * onServiceConnected stores the binder weakly, applyDecorate and hideDecorate call show and hide
 * on it. Permission requests are one-shot: requestPermission stores a callback and opens
 * PermissionForDecorateViewActivity, and a later notifyPermissionGranted or
 * clearPermissionCallback fires it and drops it. The wallpaper stays in memory after its first
 * JSON read.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.decorate.DecorateService
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.lang.ref.WeakReference

object DecorateManager {
    private val wallpaperKey = StringDecoder.decodeString("")//装饰的壁纸数据
    private val decorateEnabledKey = StringDecoder.decodeString("")//启动装饰视图的开关
    private val autoStartKey = StringDecoder.decodeString("")
    private val secondaryEnabledKey = StringDecoder.decodeString("")//次装饰页开关
    private val opacityKey = StringDecoder.decodeString("")//透明度

    /**
     * Holds at most one pending request; a new requestPermission replaces the old callback without
     * calling it.
     */
    private var permissionCallback: PermissionCallback? = null
    interface PermissionCallback {
        fun onGranted()
        fun onFailed()
    }

    fun showDecorateService(context: Context) {
        if (isSecondaryEnabled() || isAutoStartEnabled()) {
            enableDecorate()
            bindDecorateService(context)
        }
    }

    private fun enableDecorate() {
        SPUtils.getInstance().put(decorateEnabledKey, true)
    }

    private fun disableDecorate() {
        SPUtils.getInstance().put(decorateEnabledKey, false)
    }

    fun isDecorateEnabled() : Boolean {
        return SPUtils.getInstance().getBoolean(decorateEnabledKey, false)
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed, but the binder arrives later through
     * serviceConnection, so getBinderRef stays null until then.
     */
    private fun bindDecorateService(context: Context) {
        context.bindService(
            Intent(context,DecorateService::class.java),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Tag.log(StringDecoder.decodeString(""))
            // The cast requires DecorateService to hand back a DecorateBinder; any other binder
            // throws ClassCastException here.
            val decorateService: DecorateService.DecorateBinder =
                service as DecorateService.DecorateBinder
            setBinderRef(WeakReference(decorateService))
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Tag.log(StringDecoder.decodeString(""))
        }
    }

    /**
     * Held weakly, so get() can return null once the binder is collected; every caller here uses
     * ?.get()? and then does nothing.
     */
    private var binderRef: WeakReference<DecorateService.DecorateBinder>? = null
    fun getBinderRef(): WeakReference<DecorateService.DecorateBinder>? {
        return binderRef
    }
    fun setBinderRef(weakBinder: WeakReference<DecorateService.DecorateBinder>?) {
        binderRef = weakBinder
    }

    /**
     * Builds "package/canonical class name". Only if the secure int setting is 1, it splits the
     * secure string setting on ':' and compares each entry case-insensitively; for example
     * "a/B:pkg/X" is checked as "a/B" and then "pkg/X".
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        val str = "${context.packageName}/${DecorateAccessibilityService::class.java.canonicalName}"
        // Stays 0 when the setting is missing, which makes the result false.
        var enabled = 0
        try {
            enabled = Settings.Secure.getInt(
                context.applicationContext.contentResolver,
                StringDecoder.decodeString("")
            )
        } catch (ignored: Settings.SettingNotFoundException) {
        }

        val colonSplitter = TextUtils.SimpleStringSplitter(':')
        if (enabled == 1) {
            val settingValue = Settings.Secure.getString(
                context.applicationContext.contentResolver,
                StringDecoder.decodeString("")
            )
            if (settingValue != null) {
                colonSplitter.setString(settingValue)
                while (colonSplitter.hasNext()) {
                    val componentNameString = colonSplitter.next()
                    if (componentNameString.equals(str, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    fun openSettings(context: Context) {
        context.startActivity(Intent(StringDecoder.decodeString("")))
    }

    /**
     * The callback gets 1 on grant and 0 on failure.
     */
    fun requestPermission(context: Context, callback: ValueListener<Int>) {
        permissionCallback = object : PermissionCallback {
            override fun onGranted() {
                callback.call(1)
            }

            override fun onFailed() {
                callback.call(0)
            }
        }
        context.startActivity(Intent(context, PermissionForDecorateViewActivity::class.java))
    }

    fun notifyPermissionGranted() {
        // Clearing the field after the call makes each stored callback fire once; later calls do
        // nothing.
        permissionCallback?.onGranted()
        permissionCallback = null
    }

    fun clearPermissionCallback() {
        permissionCallback?.onFailed()
        permissionCallback = null
    }

    fun saveWallpaper(context: Context, bean: WallPaperBean) {
        // The memory cache is set before the bean is persisted, so getCachedWallpaper returns this
        // bean at once; the bind comes last.
        enableDecorate()
        cachedWallpaper = bean
        val json = GsonUtils.toJson(bean)
        SPUtils.getInstance().put(wallpaperKey, json)
        bindDecorateService(context)
    }

    private var cachedWallpaper: WallPaperBean? = null
    fun getCachedWallpaper(): WallPaperBean? {
        // Reads preferences only while the memory copy is null; missing, empty or unparseable JSON
        // leaves it null, and the read is tried again on the next call.
        if (cachedWallpaper == null) {
            val json = SPUtils.getInstance().getString(wallpaperKey)
            if (!TextUtils.isEmpty(json)) {
                try {
                    cachedWallpaper = GsonUtils.fromJson(json, WallPaperBean::class.java)
                } catch (i: Exception) {
                }
            }
        }
        return cachedWallpaper
    }

    fun applyDecorate() {
        // Does nothing without a wallpaper or a live binder.
        if (getCachedWallpaper() != null) {
            getBinderRef()?.get()?.show()
        }
    }

    fun hideDecorate() {
        getBinderRef()?.get()?.hide()
    }

    private fun requestRefresh() {
        hideDecorate()
    }

    // ---------------------配置读写---------------------
    private val typeAKey = StringDecoder.decodeString("")
    private val typeBKey = StringDecoder.decodeString("")

    // secondary decorate
    fun setSecondaryEnabled(value: Boolean) {
        SPUtils.getInstance().put(secondaryEnabledKey, value)
    }

    fun isSecondaryEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(secondaryEnabledKey, false)
    }

    fun getOpacity(): Float {
        // Returns 0.5 until setOpacityPercent has stored a value.
        return SPUtils.getInstance().getFloat(opacityKey,0.5f)
    }

    // auto start
    fun setAutoStart(value: Boolean) {
        SPUtils.getInstance().put(autoStartKey, value)
    }

    fun isAutoStartEnabled(): Boolean {
        return SPUtils.getInstance().getBoolean(autoStartKey, false)
    }

    /**
     * Ignored while decoration is off. typeAKey shows the decoration only with auto-start on, and
     * typeBKey only with the secondary switch on; with that switch off nothing changes, while any
     * other type hides the decoration.
     */
    fun handleTypeChange(selectedType: String) {
        if (!isDecorateEnabled()) return
        when (selectedType) {
            typeAKey -> {
                if (isAutoStartEnabled()) {
                    applyDecorate()
                }
            }

            typeBKey -> {
                if (isSecondaryEnabled()) {
                    applyDecorate()
                }
            }

            else -> {
                requestRefresh()
            }
        }
    }

    /**
     * Kept only in memory, so it returns to 50 after a restart while the stored alpha persists.
     */
    private var opacityPercent = 50

    /** Maps a 0-100 percent to an opacity of 0.1-0.7 */
    fun setOpacityPercent(value: Int) {
        opacityPercent = value
        // Example: 0 gives 0.1, 50 gives 0.4 and 100 gives 0.7; the value is not clamped, so 200
        // gives 1.3.
        val alpha = 0.1f + (value / 100f) * 0.6f
        SPUtils.getInstance().put(opacityKey, alpha)
    }

    fun getOpacityPercent(): Int {
        return opacityPercent
    }
}
