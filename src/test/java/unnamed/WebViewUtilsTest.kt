/*
 * Checks that WebViewUtils.setupWebView leaves a web view in mixed-content compatibility mode, in
 * which an HTTPS page may load some insecure content but not plain-HTTP scripts.
 */
package unnamed

import android.webkit.WebSettings
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A web view set up through WebViewUtils. */
@RunWith(RobolectricTestRunner::class)
class WebViewUtilsTest {

    @Test
    fun setUpWebViewKeepsPlainHttpScriptsOutOfHttpsPages() {
        val context = RuntimeEnvironment.getApplication()
        val webView = WebView(context)
        WebViewUtils.setupWebView(context, webView, false)
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.settings.mixedContentMode)
    }
}
