/*
 * Opens DeskAct in Robolectric and checks that its WebView loaded a URL. It then calls the page's
 * JsBridge directly and checks that a VIP activity is started.
 */
package com.dalritro.pipi.wallpaper.act

import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.JsBridge

/** Desktop-effects page: loads its web page, and the page's "become VIP" call opens a VIP page. */
@RunWith(RobolectricTestRunner::class)
class DeskActTest {

    @Test
    fun pageLoadsAndItsVipCallOpensAVipPage() {
        val activity = Robolectric.buildActivity(DeskAct::class.java).setup().get()
        // Runs posted main-thread work, so the page load has happened before the shadow is asked
        // for its last URL.
        ShadowLooper.idleMainLooper()
        val web = shadowOf(activity.findViewById<WebView>(R.id.seahorseWebview))
        assertNotNull(web.lastLoadedUrl)

        // the bridge's name is a hidden string
        (web.getJavascriptInterface("") as JsBridge).goGrantVipView()

        val opened = shadowOf(activity).nextStartedActivity.component?.className
        // This only checks that the started class name contains Vip, so any such page passes.
        assertEquals(true, opened?.contains("Vip"))
    }
}
