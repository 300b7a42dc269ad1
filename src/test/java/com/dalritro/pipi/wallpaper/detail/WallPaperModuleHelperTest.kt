package com.dalritro.pipi.wallpaper.detail

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog.StaticWallpaperType
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WallPaperModuleHelperTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun stillPicture(): File {
        val file = File(context.cacheDir, "still.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Test
    fun setStaticWallpaper_setsOnlyTheChosenScreen() = runBlocking {
        val path = stillPicture().path
        val manager = shadowOf(WallpaperManager.getInstance(context))

        assertTrue(WallPaperModuleHelper.setStaticWallpaper(context, path, StaticWallpaperType.LOCK))
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_LOCK))
        assertNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))

        assertTrue(WallPaperModuleHelper.setStaticWallpaper(context, path, StaticWallpaperType.ALL))
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun setStaticWallpaper_failsWhenThePictureIsMissing() = runBlocking {
        val missing = File(context.cacheDir, "missing.png").path
        assertFalse(WallPaperModuleHelper.setStaticWallpaper(context, missing, StaticWallpaperType.DESKTOP))
    }
}
