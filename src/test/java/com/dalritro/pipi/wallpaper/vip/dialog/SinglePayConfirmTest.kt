package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.lxj.xpopup.XPopup
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import unnamed.AppCore
import unnamed.LocalAppServer
import unnamed.PayCallback
import unnamed.waitFor
import java.util.concurrent.TimeUnit

/** Buying a single theme: the single-pay product is ordered; an order that fails pays nothing and offers a retry. */
@RunWith(RobolectricTestRunner::class)
class SinglePayConfirmTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun themeIsOrderedWithTheSinglePayProduct() {
        AppCore.initSdk(RuntimeEnvironment.getApplication(), false) // done by the splash in the app
        val products = JSONObject().put("", JSONArray().put(JSONObject().put("showGoodsId", "t1").put("showAmount", "6")).toString())
        repeat(2) { server.answers.add(200 to products.toString()) }
        PayManager.getVipProduct4SinglePay()
        waitFor { PayManager.getSinglePayProduct() != null && PayManager.getSubscribeProduct() != null }

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val paid = mutableListOf<Int>()
        val helper = EventHelper().apply { bean = ThemeBean().apply { id = 5; beanType = BeanType.THEME } }
        val dialog = SinglePayConfirmDialog(activity, PayScene.SINGLE_PAY, helper, object : PayCallback<Int, Int> {
            override fun onSuccess(result: Int) { paid.add(result) }
            override fun onFailure(result: Int) {}
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("6", dialog.findViewById<TextView>(R.id.tvPrice).text.toString())

        dialog.findViewById<View>(R.id.llPay).performClick()
        waitFor { activity.window.decorView.findViewById<View>(R.id.tvRetain) != null }
        assertEquals(emptyList<Int>(), paid)
    }
}
