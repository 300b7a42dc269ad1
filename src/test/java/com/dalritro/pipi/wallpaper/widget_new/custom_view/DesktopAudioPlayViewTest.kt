/*
 * Drives DesktopAudioPlayView with AudioItem tasks and a recording callback. A voice with local
 * files shows the play icon and reports play on a tap. A voice without them shows the download
 * icon, reports download and ignores play taps. As the same item's flags change, it then shows
 * loading progress and the stop icon. Each setTask redraws the view from the item's current
 * fields.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AudioItem

@RunWith(RobolectricTestRunner::class)
class DesktopAudioPlayViewTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Records the voice ids passed to onPlay and onDownload so the taps can be checked; progress
     * calls are ignored.
     */
    private class Taps : DesktopAudioPlayView.AudioActionCallback {
        val played = mutableListOf<String?>()
        val downloaded = mutableListOf<String?>()
        override fun onDownload(bean: DesktopAudioBean) { downloaded.add(bean.voiceId) }
        override fun onPlay(bean: DesktopAudioBean) { played.add(bean.voiceId) }
        override fun onProgress(bean: DesktopAudioBean) {}
    }

    /**
     * True only when the view with that id is VISIBLE; GONE and INVISIBLE both count as not shown.
     */
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aDownloadedVoicePlaysOnTap() {
        val view = DesktopAudioPlayView(context)
        val taps = Taps().also { view.callback = it }
        // Local voice and icon paths are both set, unlike the bean in the second test.
        view.setTask(AudioItem(DesktopAudioBean(voiceId = "v1", localVoicePath = "/a.audio", localIconPath = "/a.icon")))

        assertTrue(view.shown(R.id.ivStatusPlay))
        view.findViewById<ImageView>(R.id.ivStatusPlay).performClick()
        assertEquals(listOf<String?>("v1"), taps.played)
    }

    @Test
    fun aVoiceNotYetDownloadedOffersTheDownloadThenShowsItsProgressAndPlayback() {
        val view = DesktopAudioPlayView(context)
        val taps = Taps().also { view.callback = it }
        val item = AudioItem(DesktopAudioBean(voiceId = "v2"))
        view.setTask(item)
        assertTrue(view.shown(R.id.ivStatusDownload))
        view.findViewById<ImageView>(R.id.ivStatusDownload).performClick()
        assertEquals(listOf<String?>("v2"), taps.downloaded)
        // Nothing to play yet: a tap on the (hidden) play icon does nothing
        view.findViewById<ImageView>(R.id.ivStatusPlay).performClick()
        assertTrue(taps.played.isEmpty())

        // The same item is changed and passed in again; a progress of 40 must show as "40%".
        view.setTask(item.apply { isLoading = true; progress = 40 })
        assertEquals("40%", view.findViewById<TextView>(R.id.tvStatusDownloadProgress).text.toString())

        view.setTask(item.apply { isLoading = false; isPlaying = true })
        assertTrue(view.shown(R.id.ivStatusPlayStop))
        assertEquals(View.GONE, view.findViewById<ImageView>(R.id.ivStatusPlay).visibility)
    }
}
