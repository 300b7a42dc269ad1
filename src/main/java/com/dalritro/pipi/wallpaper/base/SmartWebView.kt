/*
 * A WebView that gets a default client at construction.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/** A WebView that opens the pages it is given inside itself. */
class SmartWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    init {
        // With a WebViewClient set, links load in this view instead of being handed to another
        // app.
        webViewClient = WebViewClient()
    }
}
