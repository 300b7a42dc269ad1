/*
 * Binds a real DesktopIslandServices instance so that DesktopIslandManager's bindService reaches
 * its binder. The manager's static binder reference, battery receiver and preferences are reset
 * first, since they persist between tests. The first test shows that attaching the application
 * alone binds nothing, while attaching an activity turns the island on and binds. The second test
 * drives the binder directly to add and remove the island's windows.
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.desktop.service.DesktopIslandServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The desktop island: its service starts with the feature, and the service shows and removes the island overlay. */
@RunWith(RobolectricTestRunner::class)
class DesktopIslandManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var binder: DesktopIslandServices.DesktopIslandBinder

    @Before
    fun bindService() {
        SPUtils.getInstance().clear()
        DesktopIslandManager.serviceBinderRef = null
        DesktopIslandManager.batteryReceiver = null
        val intent = Intent(app, DesktopIslandServices::class.java)
        val service = Robolectric.buildService(DesktopIslandServices::class.java, intent).create().get()
        binder = service.onBind(intent) as DesktopIslandServices.DesktopIslandBinder
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, DesktopIslandServices::class.java), binder
        )
    }

    @Test
    fun islandService_startsWhenTheIslandIsSet_andAtLaunchOnlyIfItIsOn() {
        DesktopIslandManager.attachApplication(app)
        shadowOf(Looper.getMainLooper()).idle()
        // Preferences were cleared, so at launch the island is off and no binder reference is
        // kept.
        assertNull(DesktopIslandManager.serviceBinderRef)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DesktopIslandManager.attachActivity(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(DesktopIslandManager.isIslandEnabled())
        assertEquals(binder, DesktopIslandManager.serviceBinderRef?.get())
        DesktopIslandManager.timer?.cancel()
    }

    @Test
    fun islandOverlay_isShownAndRemovedByTheService() {
        // One refresh shows the island as two windows. A second refresh leaves the count at 2, so
        // it does not add the windows again.
        binder.refresh()
        assertTrue(binder.isShowing())
        assertEquals(2, Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views.size)
        binder.refresh()
        assertEquals(2, Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views.size)

        // notifyUpdate hides the island and removes both of its windows.
        binder.notifyUpdate()
        assertFalse(binder.isShowing())
        assertTrue(Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views.isEmpty())
    }
}
