/*
 * Registers the test itself on the default EventBus, so each WallpaperInteraction posted after a
 * collect or like request is gathered in told. The tests then drive WallPaperModuleHelper against
 * a local server. Registration happens before each test and is undone after it, so a finished
 * test's instance stops collecting.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AdLoadCallback
import unnamed.LocalAppServer
import unnamed.WallpaperInteraction
import unnamed.waitFor
import java.util.concurrent.TimeUnit

/** Collect and like from the detail page: the server's answer is told to the open lists as a WallpaperInteraction. */
@RunWith(RobolectricTestRunner::class)
class WallpaperActionTest {

    @get:Rule
    val server = LocalAppServer()
    private val told = ArrayList<WallpaperInteraction>()

    @Subscribe
    fun onAction(event: WallpaperInteraction) {
        told.add(event)
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    @Test
    fun collectThenCancelLike_areToldWithTheirKind() {
        // One answer is queued before each request.
        server.answers.add(200 to JSONObject().toString())
        // Kind 0 on add is told as a collect, and kind 1 on cancel as a cancelled like, both for
        // wallpaper 31.
        WallPaperModuleHelper.addAction(0, 31)
        waitFor { told.size == 1 }
        server.answers.add(200 to JSONObject().toString())
        WallPaperModuleHelper.cancelAction(1, 31)
        waitFor { told.size == 2 }

        assertEquals(WallpaperInteraction(31, isClickCol = true), told[0])
        assertEquals(WallpaperInteraction(31, isClickCancelLike = true), told[1])
    }

    @Test
    fun refusedAction_changesNothing() {
        server.answers.add(500 to JSONObject().toString())
        WallPaperModuleHelper.addAction(1, 32)
        // A missing event cannot be waited for. The test waits for the request to reach the
        // server, then half a second more, before checking that nothing was told.
        waitFor { server.bodies.isNotEmpty() }
        val settle = System.currentTimeMillis() + 500
        waitFor { System.currentTimeMillis() > settle }
        assertTrue(told.isEmpty())
    }

    @Test
    fun supportAuthorDialog_closeButtonTakesItAway() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply { actionType = 5 }, AdLoadCallback {})
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // The dialog is attached inside the activity's content view, so it is found among that
        // view's children.
        val dialog = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<SupportAuthorDialog>().single()
        assertTrue(dialog.isShow)

        dialog.findViewById<View>(R.id.imgClose).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertFalse("closed popup still shown", dialog.isShow)
        // -1 means the closed dialog was also removed from the content view.
        assertEquals(-1, content.indexOfChild(dialog))
    }
}
