package com.dalritro.pipi.wallpaper.mine.desk

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R

import java.util.LinkedHashMap

import unnamed.AppConfig
import unnamed.JsBridge
import unnamed.LoggingWebViewClient
import unnamed.StringDecoder
import unnamed.WebViewCallback

@SuppressLint("SetJavaScriptEnabled")
class DeskWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val homeUrl = if (AppConfig.isDebug()) {
        StringDecoder.decodeString("")
    } else {
        StringDecoder.decodeString("")
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    private var callback: WebViewCallback? = null
    init {
        initLayout()
    }

    private fun initLayout() {
        addView(LayoutInflater.from(context)
            .inflate(R.layout.layout_wallpaper_web_view, null)
        )
    }

    private fun finishHostActivity() {
        (context as Activity).finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun WebSettings.applySettings() {

        javaScriptEnabled = true // Enable JavaScript
        javaScriptCanOpenWindowsAutomatically = true // Allow JavaScript to open windows (e.g., from `window.open()`)
        useWideViewPort = true // Use wide viewport (helps with desktop-like sites)
        loadWithOverviewMode = true // Zoom out to fit the entire page in the screen
        setSupportZoom(true) // Enable zooming
        builtInZoomControls = true // Display built-in zoom controls
        displayZoomControls = false // Hide the zoom controls on screen
        loadsImagesAutomatically = true // Load images automatically for better experience
        cacheMode = android.webkit.WebSettings.LOAD_DEFAULT // Use Android’s default caching

        setSupportMultipleWindows(true)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setUpWebView(webViewCallback: WebViewCallback?) {
        callback = webViewCallback
        (findCachedView(R.id.seahorseWebview) as WebView).settings.applySettings()

        (findCachedView(R.id.seahorseWebview) as WebView).webViewClient = LoggingWebViewClient()
        (findCachedView(R.id.seahorseWebview) as WebView).webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {

                // Create a new WebView to handle the popup
                val newWebView = WebView(context)
                newWebView.settings.applySettings()
                newWebView.webChromeClient = this // Handle JavaScript dialogs for the new WebView
                // Show the popup over the page until it closes itself
                addView(newWebView)

                // Hand the new WebView to the transport carried by the message
                (resultMsg!!.obj as WebView.WebViewTransport).webView = newWebView
                resultMsg.sendToTarget()
                // Return true to indicate that the host application will handle the new window
                return true
            }

            override fun onCloseWindow(window: WebView?) {
                // Only a popup added above; the page's own WebView stays
                if (window != null && window.parent == this@DeskWebView) {
                    removeView(window)
                    window.destroy()
                }
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                AlertDialog.Builder(view!!.context)
                    .setMessage(message)
                    .setCancelable(true)
                    .show()
                result!!.confirm()
                return true
            }
        }
        val bridge = JsBridge().apply {
            listener = webViewCallback
        }
        (findCachedView(R.id.seahorseWebview) as WebView).addJavascriptInterface(bridge, StringDecoder.decodeString(""))
        (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.seahorseWebview) as WebView).loadUrl(homeUrl)
        }

        (findCachedView(R.id.seahorseWebview) as WebView).loadUrl(homeUrl)
    }


    fun handleBackPress(): Boolean {
        val handled = if ((findCachedView(R.id.seahorseWebview) as WebView).canGoBack()) {
            (findCachedView(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
            (findCachedView(R.id.seahorseWebview) as WebView).goBack()
            true
        } else {
            false
        }
        return handled
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) return cached
        val view = findViewById<View?>(id)
        view ?: return null
        viewCache[id] = view
        return view
    }

}
