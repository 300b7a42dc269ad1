/*
 * Checks WebViewActivity's WebView: the page it loads when opened, the error path through its
 * WebViewClient that shows the no-network view, the reload a click on that view starts, and its
 * mixed-content mode. The test calls the client's callbacks directly, so the failure arrives as it
 * would from a real load.
 */
package com.dalritro.pipi.wallpaper.web

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.StringDecoder

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    /** 应用内网页：打开即加载页面；加载失败显示无网页面，点它重新加载 */
    @Test
    fun webPage_loadsThenRetriesAfterFailure() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.seahorseWebview)
        val noNet = activity.findViewById<View>(R.id.clNoNetRoot)
        // The expected address comes from the same decoder call the page address is built from, so
        // it is never written out here.
        val page = StringDecoder.decodeString("")
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        val client = shadowOf(webView).webViewClient
        @Suppress("DEPRECATION")
        client.onReceivedError(webView, -2, "offline", page)
        // onPageFinished follows the error as in a real load; the view's visibility is read only
        // after both.
        client.onPageFinished(webView, page)
        assertEquals(View.VISIBLE, noNet.visibility)

        // Loading another address first means the last check proves the click reloaded the page,
        // not that the old address simply stayed.
        webView.loadUrl("about:blank")
        noNet.performClick()
        assertEquals(View.GONE, noNet.visibility)
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
    }

    /** https 页面里的 http 脚本和框架不加载（兼容模式，只放行图片等） */
    @Test
    fun webPage_keepsPlainHttpScriptsOut() {
        val activity = Robolectric.buildActivity(WebViewActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.seahorseWebview)
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.settings.mixedContentMode)
    }
}
