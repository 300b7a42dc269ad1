/*
 * Opens the VIP page the way the app does. VipRouter is asked to open it from a plain activity,
 * and the started intent is then built into NatureGrantVipAct. The product list comes from one
 * queued answer whose payload is itself a JSON string holding two products. One test checks the
 * products shown; the other picks a payment method, asks to buy, and checks that a failed order
 * leaves the user without privileges and the page open.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppCore
import unnamed.AppStateManager
import unnamed.LocalAppServer
import unnamed.VipRouter
import unnamed.waitFor

/** The VIP page VipRouter opens: the server's products, and a purchase whose order fails stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class NatureGrantVipTest {

    @get:Rule
    val server = LocalAppServer()

    private fun openVipPage(): NatureGrantVipAct {
        AppCore.initSdk(RuntimeEnvironment.getApplication(), false) // done by the splash in the app
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VipRouter.openVipPage(from, EventHelper())
        val products = JSONArray().put(JSONObject().put("showGoodsId", "m1").put("showGoodsName", "Month"))
            .put(JSONObject().put("showGoodsId", "y1").put("showGoodsName", "Year"))
        // The products array is stored as a string, so the answer nests JSON text inside JSON.
        server.answers.add(200 to JSONObject().put("", products.toString()).toString())
        // nextStartedActivity is the intent that VipRouter started, so the page receives whatever
        // extras the router put in.
        val page = Robolectric.buildActivity(NatureGrantVipAct::class.java, shadowOf(from).nextStartedActivity).setup().get()
        waitFor { page.productAdapter.products.size == 2 }
        return page
    }

    @Test
    fun routerOpensThePageWithTheServersProducts() {
        val page = openVipPage()
        assertEquals(listOf("Month", "Year"), page.productAdapter.products.map { it.showGoodsName })
        assertEquals(2, page.findViewById<RecyclerView>(R.id.listVip).adapter!!.itemCount)
    }

    @Test
    fun failedOrderOffersTheDetainDialogAndLeavesTheUserWithoutVip() {
        val page = openVipPage()
        // The payment method is chosen before the buy button is tapped.
        page.findViewById<View>(R.id.llWxPay).performClick()
        page.findViewById<View>(R.id.tvVipGrant).performClick()
        // the order request gets no order (404): PayManager's unpaid branch asks the user to try again
        waitFor { page.window.decorView.findViewById<View>(R.id.tvRetain) != null }

        assertFalse(AppStateManager.hasAnyPrivilege())
        assertFalse(page.isFinishing)
    }
}
