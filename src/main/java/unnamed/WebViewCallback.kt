package unnamed

/** What a web page in the app asks of its screen through the JS bridge. */
interface WebViewCallback {
    /** The page's "become VIP" button. */
    fun onOpenVip()

    /** The page asks for the app's channel information (feedback). */
    fun onSendChannel()
}
