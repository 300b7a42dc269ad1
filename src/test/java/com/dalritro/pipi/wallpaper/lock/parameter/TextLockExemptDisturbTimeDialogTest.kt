/*
 * Picks a quiet time in TextLockExemptDisturbTimeDialog, then binds TextLockService as the overlay
 * test does and checks lock timing after recordCheckTime. A 1.1 s wait exceeds the one-second
 * default pause, so an unlocked binder afterwards can only come from the chosen quiet time;
 * setting the shortest pause then lets the same check lock.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockService
import com.lxj.xpopup.XPopup
import java.lang.ref.WeakReference
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Lock settings: the quiet time chosen after an unlock keeps the overlay away. (The settings screen itself,
 * TextLockParameterView, cannot be built here: its refreshStatus colours are hidden strings, Color.parseColor("").)
 */
@RunWith(RobolectricTestRunner::class)
class TextLockExemptDisturbTimeDialogTest {

    @Test
    fun chosenQuietTimeKeepsTheLockAwayLongerThanTheDefaultSecond() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The callback is empty; the choice is expected to be stored by the dialog itself.
        XPopup.Builder(activity).asCustom(TextLockExemptDisturbTimeDialog(activity) {}).show()
        // The option is picked by position, so the order of llExemptOptions children matters here.
        activity.findViewById<LinearLayout>(R.id.llExemptOptions).getChildAt(1).performClick() // 5 minutes

        // the wallpaper saved with the lock (its pref key, like the quiet time's label key, is a hidden string)
        SPUtils.getInstance().put("", GsonUtils.toJson(WallPaperBean()))
        val service = Robolectric.buildService(TextLockService::class.java).create().get()
        val binder = service.onBind(Intent()) as TextLockService.TextLockBinder
        TextLockManager.setBinderReference(WeakReference(binder))
        TextLockManager.recordCheckTime()
        // A real 1.1 s sleep passes the default one-second pause but not the chosen five minutes.
        Thread.sleep(1100)
        TextLockManager.updateLockIfDue()
        assertTrue(binder.isUnlockedState())

        TextLockManager.setMinIntervalMillis(0) // back to the shortest pause, one second
        TextLockManager.updateLockIfDue()
        // Same recorded check time, now past the shortest pause, so the lock is applied.
        assertFalse(binder.isUnlockedState())
    }
}
