/*
 * Follows one tap on the placed desktop-audio widget. The click sends a broadcast, which the test
 * takes from the shadow application and hands to the widget's handler, as the provider would. The
 * first delivery starts an activity through Utils. A second delivery, while the audio still plays,
 * starts nothing. Utils is initialised with this test's application before the tap, so the started
 * activity is recorded on it.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.view.View
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.UtilsTransActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PlacedWidget

@RunWith(RobolectricTestRunner::class)
class DesktopAudioAdapterTest {

    @Test
    fun aTapOnThePlacedPlayerPlaysTheChosenAudioOnce() {
        val config = DesktopAudioConfig()
        // The chosen voice has an id and a local file path, so playing it needs only that file.
        config.desktopAudio.voice = DesktopAudioBean(voiceId = "v1", localVoicePath = "/voice/v1.mp3")
        val placed = PlacedWidget(WidgetType.Creativity_DesktopAudio_22.code, config)
        val app = shadowOf(placed.app)
        Utils.init(placed.app) // as at the app's start; else Utils keeps an earlier test's application

        // the tap is a broadcast to the widget's provider, which hands it to the widget's handler
        placed.view().findViewById<View>(R.id.touchView).performClick()
        // The last broadcast sent is the tap; its component must name the 22 provider.
        val tap = app.broadcastIntents.last()
        assertEquals(AppWidget22Provider::class.java.name, tap.component!!.className)
        placed.handler.handleBroadcast(placed.app, tap)
        // the audio plays with its desktop overlay, which first asks for the overlay permission
        assertEquals(UtilsTransActivity::class.java.name, app.nextStartedActivity.component!!.className)

        // a second tap while it plays is ignored
        placed.handler.handleBroadcast(placed.app, tap)
        // nextStartedActivity removes the activity it returns, so null here means the second tap
        // started nothing new.
        assertNull(app.nextStartedActivity)
        placed.handler.destroy()
    }
}
