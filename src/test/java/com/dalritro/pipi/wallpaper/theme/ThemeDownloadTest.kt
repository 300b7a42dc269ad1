package com.dalritro.pipi.wallpaper.theme

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import unnamed.ValueListener
import unnamed.LocalFileServer
import unnamed.StartedAppInstance
import unnamed.waitFor
import java.io.ByteArrayOutputStream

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

    /**
     * The gallery: takes every new row (Robolectric's own media provider refuses the app's rows, whose column names are
     * hidden strings); a row's file opens only when the test gives it one.
     */
    private class Gallery : ContentProvider() {
        var rows = 0L
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, ++rows)
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** The files of the gallery's first [rows] new rows. */
    private fun gallery(rows: Int): List<ByteArrayOutputStream> {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Gallery())
        return List(rows) { ByteArrayOutputStream() }.onEachIndexed { i, file ->
            shadowOf(RuntimeEnvironment.getApplication().contentResolver)
                .registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1L), file)
        }
    }

    private fun saveTheme(): List<Int> {
        val app = RuntimeEnvironment.getApplication()
        val theme = ThemeBean(id = 5, widgets = arrayListOf(WidgetBean(name = "clock", coverUrl = server.url("clock"))),
            wps = arrayListOf(ThemeWallpaperBean(wpId = 3, wpUrl = server.url("wp3"))))
        val done = ArrayList<Int>()
        ThemeDownloadHelper(ThemeDownloadHelper.buildThemeDownloadItems(app, theme), object : ValueListener<Int> {
            override fun call(t: Int) { done.add(t) }
        }).startDownload()
        waitFor { done.isNotEmpty() }
        return done
    }

    @Test
    fun widgetsAndWallpapersAreDownloadedIntoTheGallery() {
        val app = RuntimeEnvironment.getApplication()
        val files = gallery(2)
        assertEquals(listOf(200), saveTheme())
        assertEquals(2, shadowOf(app.contentResolver).insertStatements.size)
        assertEquals(listOf("/clock", "/wp3"), server.served.sorted())
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.contentResolver).insertStatements[0].uri)
        assertEquals(listOf("img", "img"), files.map { it.toString() })
    }

    @Test
    fun pictureTheGalleryCouldNotTakeFailsTheSave() {
        // the second new row's file can't be opened
        gallery(1)
        assertEquals(listOf(500), saveTheme())
    }
}
