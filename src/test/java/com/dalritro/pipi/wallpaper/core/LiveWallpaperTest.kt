package com.dalritro.pipi.wallpaper.core

import android.Manifest
import android.app.Activity
import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.os.HandlerThread
import android.service.wallpaper.WallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import java.io.File

/**
 * No live wallpaper runs yet. Robolectric 4.18.1's own WallpaperManager shadow names
 * android.app.wallpaper.WallpaperDescription, which the sdk 35 runtime lacks, so it cannot load here.
 */
@Implements(WallpaperManager::class)
class NoLiveWallpaper {
    @Implementation
    fun getWallpaperInfo(): WallpaperInfo? = null
}

/** Setting a downloaded video as live wallpaper: the system is asked for VideoWallpaperService, which plays that file. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoLiveWallpaper::class])
class LiveWallpaperTest {

    @Test
    fun downloadedVideo_isHandedToTheSystemAsVideoWallpaperService() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = WallPaperBean().apply { id = 41; downloadUrl = "http://127.0.0.1/v/41.mp4" }
        val video = File(WallPaperModuleHelper.getWallpaperFilePath(activity, bean))
        video.writeBytes(ByteArray(16))

        WallPaperModuleHelper.setVideoWallpaperWithFlag(bean, activity, 1, false)
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, asked.intent.action)
        val service = ComponentName(activity, VideoWallpaperService::class.java)
        assertEquals(service, asked.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // the service plays the wallpaper kept last, with the downloaded file
        assertEquals(video.path, WallPaperModuleHelper.getLastWallpaperBean()!!.localPathBean!!.path)
        assertEquals(WallpaperMode.SINGLE, VideoWallpaperService.getCurrentMode())

        val declared = activity.packageManager.queryIntentServices(Intent(WallpaperService.SERVICE_INTERFACE).setComponent(service), 0)
        assertEquals(Manifest.permission.BIND_WALLPAPER, declared.single().serviceInfo.permission)
    }

    /** Torn down with an engine that holds no player: WallpaperService's own teardown still runs and ends its worker thread. */
    @Test
    fun destroyedWithoutAPlayer_endsTheWallpaperServicesThread() {
        val controller = Robolectric.buildService(VideoWallpaperService::class.java).create()
        controller.get().onCreateEngine()
        val worker: HandlerThread = ReflectionHelpers.getField(controller.get(), "mBackgroundThread")
        controller.destroy()
        worker.join(5_000)
        assertFalse("the service's worker thread is left running", worker.isAlive)
    }
}
