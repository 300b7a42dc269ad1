/*
 * Checks that WallPaperModuleHelper.setStaticWallpaper gives a decoded picture to WallpaperManager
 * only for the screens that the chosen StaticWallpaperType covers. RecordingWallpaperManager
 * replaces the platform's setBitmap and records each bitmap per screen flag in a static map.
 * SetupStaticWallpaperDialogTest reads the same map, so every user clears it first.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog.StaticWallpaperType
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import android.graphics.Rect

/**
 * Records the pictures set per screen. Robolectric 4.18.1's own WallpaperManager shadow names
 * android.app.wallpaper.WallpaperDescription, which the sdk 35 runtime lacks, so it cannot load here.
 */
@Implements(WallpaperManager::class)
class RecordingWallpaperManager {
    /**
     * Each flag bit in which is tested on its own, so a call carrying both bits records the same
     * bitmap for both screens. The bitmap is stored as given, even when it is null.
     */
    @Implementation
    fun setBitmap(bitmap: Bitmap?, visibleCrop: Rect?, allowBackup: Boolean, which: Int): Int {
        if (which and WallpaperManager.FLAG_SYSTEM != 0) set[WallpaperManager.FLAG_SYSTEM] = bitmap
        if (which and WallpaperManager.FLAG_LOCK != 0) set[WallpaperManager.FLAG_LOCK] = bitmap
        return 1
    }

    companion object {
        /**
         * Keyed by FLAG_SYSTEM or FLAG_LOCK. A missing key means that screen was never set.
         */
        val set = HashMap<Int, Bitmap?>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWallpaperManager::class])
class WallPaperModuleHelperTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun stillPicture(): File {
        val file = File(context.cacheDir, "still.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.RED)
        // The PNG is written to the cache dir so the helper gets a real file path to decode.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * runBlocking runs the body on the test thread, so each helper call has finished before its
     * assertions run.
     */
    @Test
    fun setStaticWallpaper_setsOnlyTheChosenScreen() = runBlocking {
        val path = stillPicture().path
        val set = RecordingWallpaperManager.set
        set.clear()

        assertTrue(WallPaperModuleHelper.setStaticWallpaper(context, path, StaticWallpaperType.LOCK))
        assertNotNull(set[WallpaperManager.FLAG_LOCK])
        assertNull(set[WallpaperManager.FLAG_SYSTEM])

        // The lock call already filled FLAG_LOCK, so only the system entry shows that ALL reached
        // the desktop as well.
        assertTrue(WallPaperModuleHelper.setStaticWallpaper(context, path, StaticWallpaperType.ALL))
        assertNotNull(set[WallpaperManager.FLAG_SYSTEM])
    }
}
