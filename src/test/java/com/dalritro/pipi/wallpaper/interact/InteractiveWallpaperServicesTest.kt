/*
 * Checks under Robolectric that the app's wallpaper services are declared and create the right
 * engines. The first test queries this package's services for the wallpaper service intent and
 * keeps those guarded by BIND_WALLPAPER. It requires three named services among them, then builds
 * each one and compares the exact class of the engine it returns. The second test runs onCreate on
 * a fresh engine for the magic and touch services and reads the private window flags to confirm
 * FLAG_NOT_TOUCHABLE is clear.
 */
package com.dalritro.pipi.wallpaper.interact

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.service.wallpaper.WallpaperService
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import com.dalritro.pipi.wallpaper.transparent.TransparentWallpaperService2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class InteractiveWallpaperServicesTest {

    /** 魔法、落地、透明壁纸：系统按 BIND_WALLPAPER 找得到服务，服务各自造出自己的引擎 */
    @Test
    fun declaredWallpaperServices_createTheirEngines() {
        val context = RuntimeEnvironment.getApplication()
        // setPackage limits the match to this app. Services without BIND_WALLPAPER are dropped,
        // since the system binds wallpaper services only through that permission.
        val found = context.packageManager
            .queryIntentServices(Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.packageName), PackageManager.GET_META_DATA)
            .filter { it.serviceInfo.permission == Manifest.permission.BIND_WALLPAPER }
            .map { it.serviceInfo.name }
            .toSet()
        // Uses containsAll rather than equality, so further wallpaper services in the manifest do
        // not fail the test.
        assertTrue(found.containsAll(listOf(
            MagicService::class.java.name,
            LandingWallpaperService::class.java.name,
            TransparentWallpaperService2::class.java.name
        )))

        val magic = Robolectric.buildService(MagicService::class.java).create().get()
        // The javaClass comparison is exact, so a subclass of MagicEngine would fail it.
        assertEquals(MagicService.MagicEngine::class.java, magic.onCreateEngine().javaClass)
        val landing = Robolectric.buildService(LandingWallpaperService::class.java).create().get()
        assertEquals(LandingWallpaperService.LandingEngine::class.java, landing.onCreateEngine().javaClass)
        val transparent = Robolectric.buildService(TransparentWallpaperService2::class.java).create().get()
        assertEquals(TransparentWallpaperService2.CameraEngine::class.java, transparent.onCreateEngine().javaClass)
    }

    /** 魔法壁纸、触摸壁纸的引擎创建后接收桌面上的触摸：窗口不再带 FLAG_NOT_TOUCHABLE */
    @Test
    fun magicAndTouchEngines_takeTouchesOnceCreated() {
        for (service in listOf(MagicService::class.java, TouchWallpaperService::class.java)) {
            val engine = Robolectric.buildService(service).create().get().onCreateEngine()
            engine.onCreate(engine.surfaceHolder)
            // mWindowFlags is a private field of WallpaperService.Engine, read through reflection.
            val windowFlags: Int = ReflectionHelpers.getField(engine, "mWindowFlags")
            // The masked value is 0 only when the touch-blocking bit is clear. The service's
            // simple name is the failure message, so a failure shows which iteration broke.
            assertEquals(service.simpleName, 0, windowFlags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }
}
