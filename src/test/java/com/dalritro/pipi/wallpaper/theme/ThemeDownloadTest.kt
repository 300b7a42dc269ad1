/*
 * Builds download items for a theme with one widget and one wallpaper, each pointing at a picture
 * on the local file server, and runs ThemeDownloadHelper over them. The helper reports through its
 * ValueListener. After the first value arrives, the test checks the inserts recorded by the shadow
 * ContentResolver and the paths the server served.
 */
package com.dalritro.pipi.wallpaper.theme

import android.provider.MediaStore
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ValueListener
import unnamed.LocalFileServer
import unnamed.StartedAppInstance
import unnamed.waitFor

/**
 * Saving a theme's widgets and wallpapers: each picture is downloaded, then put in the gallery (MediaStore images).
 * Run from the helper the save button starts once the storage permissions are granted (their names are hidden).
 */
@RunWith(RobolectricTestRunner::class)
class ThemeDownloadTest {

    // the helper reaches the app through MainApplication's instance, as once the app has started
    @get:Rule
    val appInstance = StartedAppInstance()

    @get:Rule
    val server = LocalFileServer("img")

    @Test
    fun widgetsAndWallpapersAreDownloadedIntoTheGallery() {
        val app = RuntimeEnvironment.getApplication()
        // Only the widget's coverUrl and the wallpaper's wpUrl point at files, and these two URLs
        // are what the helper fetches.
        val theme = ThemeBean(id = 5, widgets = arrayListOf(WidgetBean(name = "clock", coverUrl = server.url("clock"))),
            wps = arrayListOf(ThemeWallpaperBean(wpId = 3, wpUrl = server.url("wp3"))))
        val done = ArrayList<Int>()
        ThemeDownloadHelper(ThemeDownloadHelper.buildThemeDownloadItems(app, theme), object : ValueListener<Int> {
            override fun call(t: Int) { done.add(t) }
        }).startDownload()
        waitFor { done.isNotEmpty() }
        // A single call carrying 200 once both pictures are saved.
        assertEquals(listOf(200), done)
        assertEquals(2, shadowOf(app.contentResolver).insertStatements.size)
        // Sorted because the two downloads may be served in either order.
        assertEquals(listOf("/clock", "/wp3"), server.served.sorted())
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.contentResolver).insertStatements[0].uri)
    }
}
