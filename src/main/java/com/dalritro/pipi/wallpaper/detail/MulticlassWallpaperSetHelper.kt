/*
 * Keeps a rotating set of wallpapers in SharedPreferences (through SPUtils) and hands it to
 * VideoWallpaperService. addWallpaper appends a bean to the saved list, or starts
 * MulticlassWallpaperAct with the bean once the list already holds 10 or more.
 * setMulticlassWallpaper then runs a fixed chain. First every file is downloaded through
 * WallPaperDownloader. Next each file is confirmed on disk and the holder is stored as JSON. Only
 * then is the service switched to multiclass mode and applied. The auto-rotation mode and an
 * enabled flag are stored as separate preference entries beside the list.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AppLifecycleTracker
import unnamed.StringDecoder
import unnamed.WallPaperDownloader
import unnamed.WallPaperHolder

object MulticlassWallpaperSetHelper {

    private val wallpaperListKey = StringDecoder.decodeString("")
    private val enabledKey = StringDecoder.decodeString("")
    private val modeKey = StringDecoder.decodeString("")


    /**
     * Returns null when nothing is stored or when parsing throws, so callers treat a corrupt entry
     * the same as an empty one.
     */
    fun getSavedMulticlassBean(): WallPaperHolder? {
        val json = SPUtils.getInstance().getString(wallpaperListKey)
        if (TextUtils.isEmpty(json)) {
            return null
        }
        try {
            return GsonUtils.fromJson(json, WallPaperHolder::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    var autoMode: AutoMode
        get() {
            // Stored as an int code from 0 to 3; an unset entry (default 0) or any unknown code
            // reads back as DOUBLE_CLICK.
            return when (SPUtils.getInstance().getInt(modeKey, 0)) {
                0 -> AutoMode.DOUBLE_CLICK
                1 -> AutoMode.ONE_HOUR
                2 -> AutoMode.SIX_HOUR
                3 -> AutoMode.TEN_HOUR
                else -> {
                    AutoMode.DOUBLE_CLICK
                }
            }
        }
        set(value) {
            // Codes must mirror the getter, e.g. SIX_HOUR writes 2, which the getter maps back to
            // SIX_HOUR.
            var type = 0
            when (value) {
                AutoMode.DOUBLE_CLICK -> {
                    type = 0
                }

                AutoMode.ONE_HOUR -> {
                    type = 1
                }

                AutoMode.SIX_HOUR -> {
                    type = 2
                }

                AutoMode.TEN_HOUR -> {
                    type = 3
                }
            }
            SPUtils.getInstance().put(modeKey, type)
        }

    /**
     * Defaults to true when never written, so auto rotation reads as enabled on a fresh install.
     */
    var isAutoEnabled: Boolean
        get() = SPUtils.getInstance().getBoolean(enabledKey, true)
        set(value) {
            SPUtils.getInstance().put(enabledKey, value)
        }

    fun addWallpaper(activity: Activity, bean: WallPaperBean) {
        // Either a missing holder or a null list starts a fresh empty list.
        val savedBean = getSavedMulticlassBean()
        var collectionList = savedBean?.wallPapers
        if (collectionList == null) {
            collectionList = ArrayList()
        }
        val size = collectionList.size
        // At 10 or more entries the bean is not appended here; MulticlassWallpaperAct is started
        // with it instead.
        if (size >= 10) {
            MulticlassWallpaperAct.startWithBean(
                activity,
                bean
            )
        } else {
            collectionList.add(bean)
            val wallPaperHolder = WallPaperHolder()
            // Points the index at the bean just appended, e.g. a list of 3 grows to 4 and the
            // index becomes 3.
            wallPaperHolder.index = collectionList.size - 1
            wallPaperHolder.wallPapers = collectionList
            // Nothing is persisted yet; the grown list is saved only after all its files are
            // confirmed downloaded.
            setMulticlassWallpaper(activity, wallPaperHolder)
        }
    }

    fun setMulticlassWallpaper(activity: Activity, wallPaperHolder: WallPaperHolder) {
        // An empty list is ignored, so no download, save or service change happens.
        if (wallPaperHolder.wallPapers.size == 0) {
            return
        }
        Tag.log(StringDecoder.decodeString(""))
        // Order matters: files must exist before saving, because cacheIfAllDownloaded refuses to
        // persist otherwise, and the service is applied only after the list is saved.
        downloadThenRun(activity, wallPaperHolder) {
            Tag.log(StringDecoder.decodeString(""))
            saveThenCallback(wallPaperHolder) {
                Tag.log(StringDecoder.decodeString(""))
                applyLiveWallpaper(activity)
            }
        }
    }

    private fun applyLiveWallpaper(activity: Activity) {
        // Multiclass mode is set before either branch below, whether the running service is
        // restarted or a new one is requested.
        VideoWallpaperService.setMulticlassMode()
        // If this app's live wallpaper is already active it is restarted in place; otherwise an
        // activity is started with an intent carrying VideoWallpaperService's ComponentName as an
        // extra.
        if (VideoWallpaperService.isLiveWallpaperActive(activity)) {
            VideoWallpaperService.forceStart(activity)
        } else {
            val setWallpaper = Intent(StringDecoder.decodeString(""))
            setWallpaper.putExtra(
                StringDecoder.decodeString(""),
                ComponentName(activity, VideoWallpaperService::class.java)
            )
            try {
                AppLifecycleTracker.enableSkipNextAd()
                // Request code 50005 lets the calling activity recognise this result in
                // onActivityResult.
                activity.startActivityForResult(setWallpaper, 50005)
            } catch (e: Exception) {
                e.printStackTrace()
                // If the intent cannot be launched, the calling activity's result is still set to
                // RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
            }
        }
    }

    private fun downloadThenRun(
        activity: Activity,
        wallPaperHolder: WallPaperHolder,
        callBack: () -> Unit
    ) {
        // Only code 200 continues the chain; 500 shows a short toast and any other code does
        // nothing.
        WallPaperDownloader(activity, wallPaperHolder.wallPapers) { code ->
            when (code) {
                200 -> {
                    callBack.invoke()
                }

                500 -> {
                    ToastUtils.showShort(StringDecoder.decodeString(""))
                }
            }
        }.startDownload()
    }

    private fun saveThenCallback(
        wallPaperHolder: WallPaperHolder,
        callBack: () -> Unit
    ) {
        // Even after a 200, the callback runs only if every file is confirmed on disk; otherwise
        // the chain stops without a message.
        val downSuccess = cacheIfAllDownloaded(wallPaperHolder)
        if (downSuccess) {
            Tag.log(StringDecoder.decodeString(""))
            callBack.invoke()
        }
    }

    // Attaches local file paths and persists the holder only when every wallpaper file exists
    private fun cacheIfAllDownloaded(wallPaperHolder: WallPaperHolder): Boolean {
        var isAllDownloaded = true
        // The loop does not stop at the first missing file, so beans whose files exist still get
        // localPathBean set even when the method returns false.
        for (wallPaperBean in wallPaperHolder.wallPapers) {
            val localFilePath =
                WallPaperModuleHelper.getWallpaperFilePath(
                    MainApplication.appInstance,
                    wallPaperBean
                )
            val localPathBean = LocalPathBean(localFilePath)
            if (!File(localPathBean.path).exists()) {
                isAllDownloaded = false
            } else {
                wallPaperBean.localPathBean = localPathBean
            }
        }
        if (!isAllDownloaded) {
            return false
        }
        // Serialised after the loop, so the stored JSON includes each bean's local path.
        val json = GsonUtils.toJson(wallPaperHolder)
        SPUtils.getInstance().put(wallpaperListKey, json)
        return true
    }
}
