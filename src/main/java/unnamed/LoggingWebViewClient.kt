/*
 * Shows the app's progress bar while a WebView page loads and hides it when loading finishes; it
 * also logs each URL the page navigates to and loads that URL in the same WebView.
 */
package unnamed

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalritro.pipi.wallpaper.base.constants.Tag

class LoggingWebViewClient : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        AppStateManager.hideProgressBar()
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        AppStateManager.showProgressBar()
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Only delegates to the base class, so a load error does not hide the progress bar here.
        super.onReceivedError(view, request, error)
    }

    /**
     * Returning true tells the WebView that this method has handled the navigation; a null url or
     * view still returns true, so nothing loads.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Tag.log(StringDecoder.decodeString("") + url)
        if (url != null && view != null) {
            view.loadUrl(url)
        }
        return true
    }
}
