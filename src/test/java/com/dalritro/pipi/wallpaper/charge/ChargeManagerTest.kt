/*
 * Binds a real ChargeAnimServices instance under Robolectric so that ChargeManager's bindService
 * reaches it. The tests then send a charger broadcast and check whether ChargeManager starts
 * animating and whether the service's binder leaves its idle state. The before step clears
 * preferences and resets ChargeManager's static animating flag, charging flag and receiver,
 * because that state outlives each test. Each test ends by cancelling ChargeManager's
 * refreshTimer.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.StringDecoder

/**
 * The charging animation: the battery receiver ChargeManager registers starts it only while the feature is on.
 * The app's broadcast actions and preference keys are hidden strings, so the test sends the action they decode to.
 */
@RunWith(RobolectricTestRunner::class)
class ChargeManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var binder: ChargeAnimServices.ChargeBinder

    @Before
    fun bindService() {
        SPUtils.getInstance().clear()
        ChargeManager.isAnimating = false
        ChargeManager.isCharging = false
        ChargeManager.batteryReceiver = null
        val intent = Intent(app, ChargeAnimServices::class.java)
        val service = Robolectric.buildService(ChargeAnimServices::class.java, intent).create().get()
        binder = service.onBind(intent) as ChargeAnimServices.ChargeBinder
        // Registering the binder with the shadow application makes bindService calls for this
        // intent connect to this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, ChargeAnimServices::class.java), binder
        )
    }

    private fun plugCharger() {
        // Idling after the send lets the registered receiver handle the broadcast before any check
        // runs.
        app.sendBroadcast(Intent(StringDecoder.decode("")))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun chargerPlugged_startsTheAnimation_onlyWhenTheFeatureIsOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // applyWallPaper and enableCharge together turn the feature on, and idling lets any work
        // they posted run before the charger is plugged.
        ChargeManager.applyWallPaper(activity, WallPaperBean())
        ChargeManager.enableCharge()
        shadowOf(Looper.getMainLooper()).idle()

        plugCharger()
        assertTrue(ChargeManager.isAnimating)
        assertFalse("the service was asked to show the overlay", binder.isIdle())
        ChargeManager.refreshTimer?.cancel()
    }

    @Test
    fun chargerPlugged_withTheFeatureOff_showsNothing() {
        // Here the feature is set up and then switched off, so the same broadcast must change
        // nothing: there is no animation and the binder stays idle.
        ChargeManager.init(app)
        ChargeManager.disableCharge()
        shadowOf(Looper.getMainLooper()).idle()

        plugCharger()
        assertFalse(ChargeManager.isAnimating)
        assertTrue(binder.isIdle())
        ChargeManager.refreshTimer?.cancel()
    }
}
