/*
 * Opens the theme page for theme "5" against a local server and buys it as a single purchase. The
 * first queued answer is the theme detail and the next three are product lists. The price dialog
 * must show the product's amount of "6". Paying then sends an order request that fails, after
 * which the retain view appears. The order body must name the theme, and no activity may be
 * started.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppCore
import unnamed.LocalAppServer
import unnamed.waitFor
import java.util.concurrent.TimeUnit

/** Buying a VIP theme on its own: the theme page offers the single-pay product; an order that fails pays nothing. */
@RunWith(RobolectricTestRunner::class)
class SinglePayConfirmTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun vipThemeIsOrderedWithTheSinglePayProductAndItsId() {
        SPUtils.getInstance().clear() // the prefs' keys are all "" (hidden): start from none
        AppCore.initSdk(RuntimeEnvironment.getApplication(), false) // done by the splash in the app
        // Clears any single-pay product left by an earlier test, so the wait below only passes
        // once this page's own product load has set it.
        PayManager.setSinglePayProduct(null)
        // Theme detail with id 5 and vipFeatures 1, answering the page's first request.
        server.answers.add(200 to JSONObject().put("", JSONObject().put("id", 5).put("vipFeatures", 1).toString()).toString())
        val products = JSONObject().put("", JSONArray().put(JSONObject().put("showGoodsId", "t1").put("showAmount", "6")).toString())
        repeat(3) { server.answers.add(200 to products.toString()) } // two product groups and the unlock list
        val page = Robolectric.buildActivity(ThemeDetailAct::class.java,
            Intent().putExtra(ThemeDetailAct.themeBeanKey, "5")).setup().get()
        // Four recorded bodies means the detail request and all three product requests have gone
        // out. The product must also have been stored before the button is tapped.
        waitFor { server.bodies.size == 4 && PayManager.getSinglePayProduct() != null }

        page.findViewById<View>(R.id.tvSetTheme).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("6", page.window.decorView.findViewById<TextView>(R.id.tvPrice).text.toString())

        page.window.decorView.findViewById<View>(R.id.llPay).performClick()
        // the order request gets no order (404): nothing is paid, the retry is offered and the theme stays closed
        waitFor { page.window.decorView.findViewById<View>(R.id.tvRetain) != null }
        // The order data is JSON carried inside a string, so the theme id appears as an escaped,
        // quoted "5".
        assertTrue("the order names the theme", server.bodies.any { it.contains("\\\"5\\\"") })
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
