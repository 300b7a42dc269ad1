/*
 * Launches AssortedWallpaperActivity the way the app does: launch runs on a host activity, and the
 * host's started intent is replayed into a fresh activity. The test then checks the combo list and
 * what a tap on set does. The set button's tag follows the combo scrolled into view, so scrolling
 * chooses which combo the tap sets. For a user without VIP no service is bound. Once VIP info is
 * saved, the same tap binds the charge animation service, which the test routes to a real instance
 * through the shadow application.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.dalritro.pipi.wallpaper.charge.ChargeAnimServices
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import java.time.Duration
import unnamed.AppStateManager

/** The assorted combo wallpaper: theme, charge and decorate combos; an unpaid user is sent to the rewarded ad first, a paid one gets it set. */
@RunWith(RobolectricTestRunner::class)
class AssortedWallpaperActivityTest {

    @Test
    fun combosAreListed_andSettingOneWithoutVipWaitsForTheRewardedAd() {
        // Start from empty preferences so that values left by another test do not decide the first
        // tap.
        SPUtils.getInstance().clear()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AssortedWallpaperActivity.launch(host, WallPaperBean().apply { id = 7 })
        // launch only starts an activity, so its intent is taken from the host's shadow and the
        // activity is built here.
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(AssortedWallpaperActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, activity.findViewById<RecyclerView>(R.id.videoRecyclerView).adapter!!.itemCount)
        val setup = activity.findViewById<TextView>(R.id.setup)
        assertEquals(WallpaperEnumType.ThemeWallpaper, (setup.tag as AssortedWallpaperBean).wallpaperType)
        assertEquals(View.VISIBLE, activity.findViewById<Group>(R.id.swipeRightGroup).visibility)

        // no VIP: the rewarded ad comes first, nothing is set
        ShadowSettings.setCanDrawOverlays(true)
        val videos = activity.findViewById<RecyclerView>(R.id.videoRecyclerView)
        videos.smoothScrollToPosition(1)
        // The smooth scroll is animated. Three seconds of looper time let it finish and move the
        // tag to the second combo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(WallpaperEnumType.ChargeWallpaper, (setup.tag as AssortedWallpaperBean).wallpaperType)
        setup.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The test sees that nothing was set by finding no bound connection.
        assertTrue(shadowOf(activity.application).boundServiceConnections.isEmpty())

        val charge = Intent(activity.application, ChargeAnimServices::class.java)
        val service = Robolectric.buildService(ChargeAnimServices::class.java, charge).create().get()
        // Robolectric hands a binding no service by itself. Registering this instance's binder for
        // the intent makes the next bind succeed and be counted.
        shadowOf(activity.application).setComponentNameAndServiceForBindServiceForIntent(
            charge, ComponentName(activity.application, ChargeAnimServices::class.java), service.onBind(charge)
        )
        // a paid user (set by this test) gets the charge combo at once
        AppStateManager.saveUserInfo(DevicesUserInfo().apply {
            // A VIP entry of type 1 marks the user as paid.
            wallpaperVipDto = DevicesUserInfo.WallpaperVipDto().apply {
                wallpaperVipList = arrayListOf(DevicesUserInfo.WallpaperVip().apply { vipType = 1 })
            }
        })
        setup.performClick()
        assertEquals(1, shadowOf(activity.application).boundServiceConnections.size)
        assertNotNull(activity.findViewById<View>(R.id.tvSure))
        // Stop the refresh timer, if the set started one, so it does not outlive the test.
        ChargeManager.refreshTimer?.cancel()
    }

    @Test
    fun launchWithoutAWallpaperStartsNothing() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Neither a null wallpaper nor a bean of another kind leads to a started activity.
        AssortedWallpaperActivity.launch(host, null)
        AssortedWallpaperActivity.launch(host, PetBean())
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
