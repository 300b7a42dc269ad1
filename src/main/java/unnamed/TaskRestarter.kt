/*
 * Process-wide holder for at most one WallpaperNotificationHelper, plus an app restart.
 * initController creates the helper lazily and shows the notification. startController always
 * replaces it with a fresh one loaded with wallpapers, background image and music. The other
 * methods only log when it is missing, and their safe calls then do nothing. restartApp finishes
 * every tracked activity and relaunches the launcher activity through a PendingIntent.
 */
package unnamed

import com.dalritro.pipi.wallpaper.timing.operation.bean.WallpapersInfoImp
import android.app.PendingIntent
import android.content.Intent

import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

/**
 * 持有 WallpaperNotificationHelper 实例，并提供重启应用等操作
 */
object TaskRestarter {
    /**
     * Stays null until initController or startController runs.
     */
    private var controller: WallpaperNotificationHelper? = null
    /**
     * 关闭所有 Activity，并通过 PendingIntent 重新启动应用
     */
    fun restartApp() {
        for (activity in ActivityUtils.getActivityList()) {
            activity.finish()
        }
        val appContext = AppConfig.application.getApplicationContext()

        Intent().apply {
            // A new task is required because the launch comes from the application context, not an
            // activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setClass(appContext, MyLauncherActivity::class.java)
            addCategory(StringDecoder.decodeString(""))
            putExtra(StringDecoder.decodeString(""), true)
        }.let { intent ->
            PendingIntent.getActivity(appContext, 999, intent, 1073741824 or PendingIntent.FLAG_IMMUTABLE).send()
        }
    }

    /**
     * 将开关状态交给控制器。
     *
     * @param enabled 是否启用，true 启用，false 禁用。
     */
    fun setLockEnabled(enabled: Boolean) {
        if (controller == null) {
            Tag.log(StringDecoder.decodeString(""))
        }
        controller?.setSoundState(enabled, true)
    }

    /**
     * 刷新控制器；列表不为空时更新预览。
     */
    fun refreshController() {
        if (controller == null) {
            Tag.log(StringDecoder.decodeString(""))
        }
        controller?.scheduleAlarm()
        // scheduleAlarm runs regardless; previews refresh only when the wallpaper list is not
        // empty.
        if (controller?.isWallpapersEmpty() == true) {
            return
        }
        controller?.updatePreviews(true)
    }

    /**
     * 需要时创建控制器，并显示通知。
     */
    fun initController() {
        if (controller == null) {
            controller = WallpaperNotificationHelper(AppConfig.application.applicationContext)
        }
        controller?.showNotification()
    }

    /**
     * 用给定的数据新建控制器并更新预览。
     *
     * @param wallpaperItemList 要设置的列表。
     */
    fun startController(
        wallpaperItemList: ArrayList<WallpapersInfoImp>,
        bgImg: String,
        bgMusic: String
    ) {
        // Replaces any existing controller rather than reusing it, unlike initController.
        controller = WallpaperNotificationHelper(AppConfig.application.applicationContext)
        controller?.setWallpapers(wallpaperItemList, bgImg, bgMusic)
        controller?.updatePreviews(true)
    }

    /**
     * Starts at 0, so the first throttled call always passes.
     */
    private var lastRefreshTime: Long = 0

    /**
     * 限制刷新频率，避免短时间内重复刷新。
     */
    fun throttledRefresh() {
        val currentTime = System.currentTimeMillis()
        // Example: last refresh at 10000 and now 11499 gives 1499, which is skipped; at 11500 it
        // passes.
        if (currentTime - lastRefreshTime >= 1500.0) {
            if (controller == null) {
                Tag.log(StringDecoder.decodeString(""))
            }
            // Updated even when the controller is null, so the next 1500 ms are blocked
            // regardless.
            lastRefreshTime = System.currentTimeMillis()
            controller?.updatePreviews(true)
        }
    }
}
