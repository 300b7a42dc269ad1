/*
 * Saves a cached video with GallerySaver.saveFileToGallery on two pre-Q paths. With the target SDK
 * set to P, the video goes into a MediaStore row that a stub provider creates and an in-memory
 * stream catches; with SDK_INT forced to P, the file is copied into DCIM under a folder named
 * after the package.
 */
package unnamed

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GallerySaverTest {

    /** The gallery: takes every new row as row 1 (Robolectric's own media provider refuses rows with hidden column names). */
    private class Gallery : ContentProvider() {
        /**
         * Every insert answers with row 1 of the uri it was given, so the row's uri is known in
         * advance.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, 1)
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun videoOfAnAppTargetingBeforeQ_isWrittenIntoItsGalleryRow() {
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.targetSdkVersion = Build.VERSION_CODES.P
        // Registered under the MediaStore authority, this provider answers the saver's insert in
        // place of Robolectric's own.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Gallery())
        val row = ByteArrayOutputStream()
        // the row is on external or internal storage, as the storage state says
        for (videos in listOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.INTERNAL_CONTENT_URI)) {
            // Both row uris write into the same stream, so the check below holds whichever one the
            // saver picks.
            shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(videos, 1), row)
        }
        val video = File(app.cacheDir, "clip.mp4").apply { writeText("video") }
        assertTrue(GallerySaver.saveFileToGallery(app, video.path))
        assertEquals("video", row.toString())
    }

    @Test
    fun firstVideoSavedBelowQ_isCopiedIntoTheAppsNewDcimFolder() {
        val app = RuntimeEnvironment.getApplication()
        val video = File(app.cacheDir, "clip.mp4").apply { writeText("video") }
        // SDK_INT is a static final field, so it is set by reflection, and only for this call.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            assertTrue(GallerySaver.saveFileToGallery(app, video.path))
        } finally {
            // Puts the level back to 35 even if the save throws, so later tests don't run as P.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        val dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        assertEquals("video", File(dcim, app.packageName + File.separator + "clip.mp4").readText())
    }
}
