package com.dalritro.pipi.wallpaper.main.ad

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import unnamed.AppCore
import java.util.concurrent.TimeUnit

/** The main screen's full-screen ad (AD_22016) is asked for only once the app has been in use for the active time (30 s without a config). */
@RunWith(RobolectricTestRunner::class)
class MainActivityAdManageTest {

    private var engineStarted = false

    // what other tests may have left: the ad switch, a fetched config, a skipped start, stored times, a started ad
    // engine (unstarted, a load answers "no ad" at once, so the answer's log line is there when the call returns)
    @Before
    fun reset() {
        SPUtils.getInstance().clear()
        AdManager.adConfig = null
        AdManager.enableAds()
        MainActivityAdManage.setCanShowAd(true)
        engineStarted = AppCore.isInitialized()
        ReflectionHelpers.setStaticField(AppCore::class.java, "initialized", false)
    }

    @After
    fun restore() = ReflectionHelpers.setStaticField(AppCore::class.java, "initialized", engineStarted)

    // MainActivity is not created (README: its onCreate stops on hidden ARouter paths); the manager is what it makes.
    // The slot's answer is logged under the position's name (AdSlotPresenter): that tells the ad was asked for.
    private fun mainScreenStartAsksForTheAd(): Boolean {
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        ShadowLog.clear()
        MainActivityAdManage(activity).onStart(activity)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return ShadowLog.getLogs().any { it.msg.contains(AdTag.AD_22016.name) }
    }

    @Test
    fun adWaitsUntilTheAppHasBeenInUseForTheActiveTime() {
        MainActivityAdManage.updateLastResumeTime() // the app has just started (MainApplication.onCreate)
        assertFalse("ad asked for on a start right after launch", mainScreenStartAsksForTheAd())

        ReflectionHelpers.setStaticField(MainActivityAdManage::class.java, "lastResumeTime", System.currentTimeMillis() - 31_000)
        assertTrue("ad not asked for after 31 s in use", mainScreenStartAsksForTheAd())
    }
}
