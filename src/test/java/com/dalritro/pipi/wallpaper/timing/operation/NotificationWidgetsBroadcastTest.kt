/*
 * Delivers the brand-new-wallpapers operation straight to NotificationWidgetsBroadcast.onReceive
 * and checks the single request body that the local server records. AppConfig.application must be
 * set before the broadcast is handled. The request is cancelled on the client queue once its body
 * has reached the server.
 */
package com.dalritro.pipi.wallpaper.timing.operation

import android.content.Intent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.BaseApiClient
import unnamed.AppConfig
import unnamed.LocalAppServer

/**
 * The scheduled alarm's broadcast asks the server for the new wallpapers to notify about.
 * (Its answer is not taken further here: WidgetScheduler.scheduleAlarm looks up the alarm service by a hidden name.)
 */
@RunWith(RobolectricTestRunner::class)
class NotificationWidgetsBroadcastTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun brandNewWallpapersAlarmRequestsTheNewWallpapers() {
        val app = RuntimeEnvironment.getApplication()
        AppConfig.application = app
        // the operation type travels under a hidden extra key
        NotificationWidgetsBroadcast().onReceive(app, Intent().putExtra("", OperationType.brandNewWallpapers.id))

        // Polls the server for up to 10 seconds for the request itself, since no callback result
        // is awaited.
        val end = System.currentTimeMillis() + 10_000
        while (server.bodies.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        BaseApiClient.queue.cancelAll { true } // its answer is not delivered (see above)
        // single() fails on zero bodies or on several, so exactly one request was sent, and it
        // carries 0.
        assertEquals(0, JSONObject(server.bodies.single()).getInt(""))
    }
}
