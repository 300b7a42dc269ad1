/*
 * Hands MakeWallpaperDialog's MediaCallback a picked 64-byte video as the gallery picker would,
 * builds MakeVideoActivity from the intent it starts and checks the ExoPlayer's current item
 * points at that file. The screen sends one request when it starts and tvSetWallpaper sends a
 * second, after which the loading view is GONE; waiting for the first request before clicking
 * keeps the two counts apart.
 */
package com.dalritro.pipi.wallpaper.make

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LocalAppServer
import unnamed.PictureHelper
import unnamed.waitFor

/**
 * Make a wallpaper from an own video: the picked video opens the make screen, which previews it; "set" first uploads it.
 * (The upload never starts: the upload credentials' fields, expiry included, are all read under one hidden key, so
 * they always count as expired and OssClientHelper.presignUrl gives no address.)
 */
@RunWith(RobolectricTestRunner::class)
class MakeWallpaperTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun pickedVideoIsPreviewedAndSetAsksForUploadCredentials() {
        // hidden keys make every saved value share one key; other tests leave theirs there
        SPUtils.getInstance().clear()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // 64 zero bytes; the media's size below matches the file length.
        val video = File(host.cacheDir, "own.mp4").apply { writeBytes(ByteArray(64)) }
        val media = LocalMedia().apply { id = 5; path = video.path; mimeType = "video/mp4"; size = 64 }
        // what the gallery picker hands back
        MakeWallpaperDialog(host).MediaCallback()
            .call(PictureHelper.PickerConfig(SelectMimeType.ofVideo(), MakeVideoActivity::class.java, arrayListOf(media)))

        // nextStartedActivity carries the extras the callback put on the intent.
        val make = Robolectric.buildActivity(MakeVideoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The media item's URI must read back as exactly the picked path.
        assertEquals(video.path, make.exoPlayer.currentMediaItem?.localConfiguration?.uri.toString())
        waitFor { server.bodies.size == 1 }

        make.findViewById<View>(R.id.tvSetWallpaper).performClick()
        waitFor { server.bodies.size == 2 }
        // After the second request the loading view is hidden again.
        assertEquals(View.GONE, make.findViewById<View>(R.id.loadingView).visibility)
    }
}
