/*
 * Calls made before setListener are dropped. The WebView runs these @JavascriptInterface methods
 * on its own bridge thread, not the main thread.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.JavascriptInterface
import unnamed.KuYinJsListener

/** Object the KuYin offer page calls through; hands its calls on to the listener. */
class KuYinJsInject {
    private var listener: KuYinJsListener? = null

    fun setListener(listener: KuYinJsListener) {
        this.listener = listener
    }

    @JavascriptInterface
    fun onResult(result: String) {
        listener?.onResult(result)
    }

    @JavascriptInterface
    fun close() {
        listener?.close()
    }
}
