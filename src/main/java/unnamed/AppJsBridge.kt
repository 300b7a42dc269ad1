/*
 * Exposes one method to WebView JavaScript, returning a string from StringDecoder.
 */
package unnamed

import android.webkit.JavascriptInterface

class AppJsBridge {
    @JavascriptInterface
    fun getAppId() : String{
        return StringDecoder.decodeString("")
    }
}
