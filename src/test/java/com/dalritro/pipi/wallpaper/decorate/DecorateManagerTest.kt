/*
 * Binds a real DecorateService so that DecorateManager's bindService reaches its DecorateBinder.
 * The tests check three things: the service binds only after auto start is on; the skin overlay is
 * added with an alpha taken from the opacity setting and removed when another app comes to front;
 * and the permission callback answers 1 after a grant and 0 when cleared. Preferences and the
 * stored binder reference are reset before each test because DecorateManager keeps them across
 * tests.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import unnamed.ValueListener
import unnamed.DecorateManager

/** The decorate skin: started only when switched on, shown over the app in front with its opacity, gone for others. */
@RunWith(RobolectricTestRunner::class)
class DecorateManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var binder: DecorateService.DecorateBinder

    @Before
    fun bindService() {
        SPUtils.getInstance().clear()
        DecorateManager.setBinderRef(null)
        val intent = Intent(app, DecorateService::class.java)
        val service = Robolectric.buildService(DecorateService::class.java, intent).create().get()
        binder = service.onBind(intent) as DecorateService.DecorateBinder
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, DecorateService::class.java), binder
        )
    }

    @Test
    fun decorateService_startsOnlyWhenSwitchedOn() {
        // Preferences are cleared, so auto start is off and this first call binds nothing.
        DecorateManager.showDecorateService(app)
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())

        DecorateManager.setAutoStart(true)
        DecorateManager.showDecorateService(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        assertTrue(DecorateManager.isDecorateEnabled())
        // The manager keeps the bound binder in a reference, which must be the one registered in
        // bindService.
        assertEquals(binder, DecorateManager.getBinderRef()?.get())
        // the accessibility service that reports the app in front is not granted here
        assertFalse(DecorateManager.isAccessibilityServiceEnabled(app))
    }

    @Test
    fun skin_showsWithItsOpacity_andGoesWhenAnotherAppComesToFront() {
        // A saved wallpaper and an opacity of 50 are stored first, and idling lets any work they
        // posted finish.
        DecorateManager.saveWallpaper(app, WallPaperBean())
        DecorateManager.setOpacityPercent(50)
        shadowOf(Looper.getMainLooper()).idle()

        DecorateManager.applyDecorate()
        assertTrue(binder.isShowing())
        val views = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views
        assertEquals(1, views.size)
        // The stored 50 percent becomes a window alpha of 0.4, so the percent is not used directly
        // as the alpha.
        assertEquals(0.4f, (views[0].layoutParams as WindowManager.LayoutParams).alpha, 0.001f)

        DecorateManager.setAutoStart(true)
        // With auto start on, a foreign package coming to front must hide the skin and remove its
        // only window.
        DecorateManager.handleTypeChange("com.example.other")
        assertFalse(binder.isShowing())
        assertTrue(Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE)).views.isEmpty())
    }

    @Test
    fun permissionScreen_answersOneWhenGranted_andZeroWhenNot() {
        val answers = ArrayList<Int>()
        val callback = object : ValueListener<Int> {
            override fun call(t: Int) {
                answers.add(t)
            }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The first request is answered 1 by notifyPermissionGranted. The second request is
        // answered 0 by the first clearPermissionCallback, and the second clear adds nothing, so
        // each request gets exactly one answer.
        DecorateManager.requestPermission(activity, callback)
        DecorateManager.notifyPermissionGranted()
        DecorateManager.requestPermission(activity, callback)
        DecorateManager.clearPermissionCallback()
        DecorateManager.clearPermissionCallback()
        assertEquals(listOf(1, 0), answers)
    }
}
