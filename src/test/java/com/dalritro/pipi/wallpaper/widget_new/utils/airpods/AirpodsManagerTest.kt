/*
 * Saves an AirPods config through the AirpodsManager singleton and checks three effects. The
 * config reads back, AirpodsService is started, and creating that service registers at least one
 * more broadcast receiver. The preferences are cleared first, so a config saved by another test
 * cannot leak in.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.StartedAppInstance

/** Choosing an AirPods style starts the service that waits for the earbuds to connect (to show the pop-up). */
@RunWith(RobolectricTestRunner::class)
class AirpodsManagerTest {

    @get:Rule
    val appInstance = StartedAppInstance()

    @Test
    fun aSavedStyleStartsTheConnectionWatcher() {
        val app = RuntimeEnvironment.getApplication()
        SPUtils.getInstance().clear() // the prefs' keys are all "" (hidden): start from none
        val manager = AirpodsManager.getInstance()

        // widgetCode picks the style; customName is the field read back below.
        manager.saveConfig(AirpodsConfig(widgetCode = "Airpods_1", customName = "Mine"))
        assertEquals("Mine", manager.getConfig().customName)
        // nextStartedService returns the queued start, which here is the one saveConfig caused.
        assertEquals(AirpodsService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // The receiver count taken before creating the service is the baseline, so a rise shows
        // that the service's onCreate registered a receiver.
        val receivers = shadowOf(app).registeredReceivers.size
        Robolectric.buildService(AirpodsService::class.java).create()
        assertTrue(shadowOf(app).registeredReceivers.size > receivers)
    }
}
