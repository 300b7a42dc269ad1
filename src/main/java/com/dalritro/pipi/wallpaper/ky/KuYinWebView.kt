/*
 * Wraps a WebView from an inflated layout in a RelativeLayout and sets it up for web pages:
 * transparent background, JavaScript and DOM storage, wide viewport, and cookies including
 * third-party ones. The back key moves through the page history first. On API 28 and up this goes
 * through an unhandled-key listener, and below that through an OnKeyListener; both end in
 * handleBackKey. loadUrl also sends the link as a request header, and addJsInterface exposes a
 * Kotlin object to page scripts.
 */
package com.dalritro.pipi.wallpaper.ky

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.core.view.ViewCompat
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads
import kotlinx.android.synthetic.main.layout_kuyin_web_view.view.*
import unnamed.AppConfig
import unnamed.StringDecoder
import java.util.HashMap

class KuYinWebView<E> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    RelativeLayout(context, attrs), View.OnKeyListener,
    ViewCompat.OnUnhandledKeyEventListenerCompat {

    /**
     * Inflation must come first, since setupWebView reaches mWebView through the inflated layout.
     */
    init {
        inflateLayout()
        setupWebView()
        registerKeyListener()
    }

    private fun registerKeyListener() {
        if (Build.VERSION.SDK_INT >= 28) {
            ViewCompat.addOnUnhandledKeyEventListener(this, this)
        } else {
            setOnKeyListener(this)
        }
    }

    private fun setupWebView() {
        mWebView.setBackgroundColor(0)
        mWebView.background.alpha = 0

        mWebView.run {
            webViewClient = createWebViewClient()
            webChromeClient = createChromeClient()
            setInitialScale(100)

            settings.run {
                configureSettings(this)
            }

            // CookieManager is process-wide, so accepting cookies here applies to every WebView in
            // the app.
            CookieManager.getInstance().run {
                val cookieManager = this
                cookieManager.setAcceptCookie(true)
                cookieManager.setAcceptThirdPartyCookies(this@KuYinWebView.mWebView, true)
            }
            requestFocus()

            // This is a static switch: it enables remote debugging for all WebViews, and only when
            // AppConfig reports a debug build.
            WebView.setWebContentsDebuggingEnabled(AppConfig.isDebug())
        }
    }

    private fun configureSettings(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)

    }

    /**
     * A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
     * another app.
     */
    private fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    private fun createChromeClient(): WebChromeClient {
        return WebChromeClient()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_kuyin_web_view, this)
    }

    override fun onUnhandledKeyEvent(v: View, event: KeyEvent): Boolean {
        return handleBackKey(event)
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return handleBackKey(event)
    }

    /**
     * For example, with history a back DOWN event returns true without navigating, and back UP
     * goes back one page. With no history both return false, so the host handles back.
     */
    private fun handleBackKey(event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            if (event.action == KeyEvent.ACTION_UP) goBack()
            return true
        }
        return false
    }

    fun goBack() {
        mWebView?.goBack()
    }

    fun canGoBack(): Boolean {
        return mWebView?.canGoBack() == true
    }


    fun loadUrl(link: String) {
        var hp = HashMap<String, String>()
        // A new map is built for each call, and the link is also sent as the value of one header.
        hp[StringDecoder.decodeString("")] = link
        mWebView?.run {
            loadUrl(link, hp)
        }
    }

    @SuppressLint("JavascriptInterface")
    fun <T> addJsInterface(@NonNull obj: Any, @NonNull interfaceName: String) {
        mWebView.addJavascriptInterface(obj, interfaceName)
    }

}
