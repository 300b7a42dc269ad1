package com.dalritro.pipi.wallpaper.act

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.mine.desk.DeskWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.JsBridge

/** Desktop-effects page: loads its web page; the page's "become VIP" call opens a VIP page and its own windows show over it. */
@RunWith(RobolectricTestRunner::class)
class DeskActTest {

    @Test
    fun pageLoadsAndItsVipCallOpensAVipPage() {
        val activity = Robolectric.buildActivity(DeskAct::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val web = shadowOf(activity.findViewById<WebView>(R.id.seahorseWebview))
        assertNotNull(web.lastLoadedUrl)

        // the bridge's name is a hidden string
        (web.getJavascriptInterface("") as JsBridge).goGrantVipView()

        val opened = shadowOf(activity).nextStartedActivity.component?.className
        assertEquals(true, opened?.contains("Vip"))
    }

    @Test
    fun aWindowThePageOpensIsShownUntilItClosesItself() {
        val activity = Robolectric.buildActivity(DeskAct::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val page = activity.findViewById<WebView>(R.id.seahorseWebview)!!
        val chrome = shadowOf(page).webChromeClient
        // what WebView hands the client for a window.open() of the page
        val transport = page.WebViewTransport()
        val opening = Message.obtain(Handler(Looper.getMainLooper()), 0, transport)
        assertTrue(chrome.onCreateWindow(page, false, true, opening))

        val popup = transport.webView!!
        assertSame("the new window is not shown", activity.findViewById<DeskWebView>(R.id.mWebView), popup.parent)
        chrome.onCloseWindow(popup) // the window's window.close()
        assertNull(popup.parent)
        assertTrue(shadowOf(popup).wasDestroyCalled())
    }
}
