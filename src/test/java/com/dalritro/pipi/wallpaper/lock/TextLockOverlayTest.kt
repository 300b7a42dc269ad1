/*
 * Creates TextLockService, binds it and gives the binder to TextLockManager through a
 * WeakReference, then checks when updateLockIfDue locks and what the overlay shows. The first test
 * locks at once when a wallpaper is saved, and leaves a freshly bound binder unlocked right after
 * recordCheckTime; the second builds the overlay and opens and closes its secret-question panel.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextLockOverlayTest {

    /**
     * lazy: the service is built once per test instance, on the first bind.
     */
    private val service: TextLockService by lazy { Robolectric.buildService(TextLockService::class.java).create().get() }

    /**
     * Each call binds again and points the manager at the new binder, returning it so the test
     * keeps it reachable.
     */
    private fun bind(): TextLockService.TextLockBinder {
        val binder = service.onBind(Intent()) as TextLockService.TextLockBinder
        TextLockManager.setBinderReference(WeakReference(binder))
        return binder
    }

    @Test
    fun lockedAppInFrontLocksUnlessJustUnlocked() {
        // the wallpaper saved when the lock was set (its key, like every key of the manager, is a hidden string)
        SPUtils.getInstance().put("", GsonUtils.toJson(WallPaperBean()))
        val binder = bind()
        // isUnlockedState false here means the lock was applied.
        TextLockManager.updateLockIfDue()
        assertFalse(binder.isUnlockedState())

        // right after an unlock the lock waits for the pause (at least a second)
        val next = bind()
        TextLockManager.setMinIntervalMillis(10)
        TextLockManager.recordCheckTime()
        // Called right after recordCheckTime, so the pause has not passed and the lock is not
        // applied.
        TextLockManager.updateLockIfDue()
        assertTrue(next.isUnlockedState())
    }

    @Test
    fun overlayDrawsToUnlockAndOffersTheSecretQuestion() {
        // The overlay view is built with the service as its context and starts in UNLOCK mode with
        // the secret panel hidden.
        val overlay = bind().createLockView(service)
        assertEquals(LockViewMode.UNLOCK, overlay.findViewById<TextLockerView>(R.id.textLockView).curMode)
        val secret = overlay.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
        assertEquals(View.GONE, secret.visibility)

        // tvForgetPwd shows the secret panel; its close button hides it again.
        overlay.findViewById<TextView>(R.id.tvForgetPwd).performClick()
        assertEquals(View.VISIBLE, secret.visibility)
        secret.findViewById<ImageView>(R.id.close).performClick()
        assertEquals(View.GONE, secret.visibility)
    }
}
