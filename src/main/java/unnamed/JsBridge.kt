/*
 * Exposes methods to JavaScript in a WebView. Two page actions log an event and then go to the
 * optional listener. One returns report headers from AppStateManager as text. One returns the
 * type-one VIP check to the page, after logging it.
 */
package unnamed

import android.webkit.JavascriptInterface
import com.dalritro.pipi.wallpaper.base.constants.Tag

class JsBridge {
    var listener: WebViewCallback? = null

    @JavascriptInterface
    fun addUserFeedBack() {
        Tag.logEvent(StringDecoder.decodeString(""))
        // If no listener has been set, the call only logs the event.
        listener?.onSendChannel()
    }

    @JavascriptInterface
    fun getHeader(): String {
        val headers = AppStateManager.buildReportJson()
        return  headers.toString()
    }

    @JavascriptInterface
    fun goGrantVipView() {
        Tag.logEvent(StringDecoder.decodeString(""))
        listener?.onOpenVip()

    }


    @JavascriptInterface
    fun isVip(): Boolean {
        val isVip = AppStateManager.hasTypeOneVip()
        Tag.logEvent(StringDecoder.decodeString("")+isVip)
        return isVip
    }

}
