/*
 * Shows the free-chance dialog through XPopup on a bare activity with cleared preferences, then
 * taps unlock. With no reward ad available, the percentage stays at 0, FreeVipHelper records
 * nothing for wallpaper id 7, and neither callback fires. The main looper is idled after the show
 * and after the click so the popup's posted work runs before the assertions.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.DetainCallback
import java.util.concurrent.TimeUnit

/** Earning a free chance: each watched reward ad counts one; when no ad comes, nothing is counted or granted. */
@RunWith(RobolectricTestRunner::class)
class Detain4GetFreeChanceTest {

    @Test
    fun noRewardAdGrantsNoChance() {
        SPUtils.getInstance().clear() // the prefs' keys are all "" (hidden): start from none
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Bean id 7 is what FreeVipHelper is later queried with, as the string "7".
        val helper = EventHelper().apply { bean = WallPaperBean().apply { id = 7 } }
        val outcomes = mutableListOf<String>()
        val dialog = Detain4GetFreeChanceDialog(activity, helper, object : DetainCallback {
            override fun onComplete() { outcomes.add("complete") }
            override fun onCancel() { outcomes.add("cancel") }
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        dialog.findViewById<View>(R.id.llUnlock).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        assertEquals(0, dialog.curPercent)
        assertEquals("0%", dialog.findViewById<TextView>(R.id.tvPercent).text.toString())
        assertNull(FreeVipHelper.getRecordForType("7", 1))
        assertFalse(FreeVipHelper.canPlayVideo("7"))
        // An empty list means neither onComplete nor onCancel ran, so a missing ad reports neither
        // completion nor cancel.
        assertEquals(emptyList<String>(), outcomes)
    }
}
