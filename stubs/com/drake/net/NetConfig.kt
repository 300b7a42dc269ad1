// Stand-in for drake Net's NetConfig (drake Net is not served): where Post() finds its host and OkHttp client.
package com.drake.net

import okhttp3.OkHttpClient

/** Configuration of the Net stand-in: relative paths are resolved against [host]. */
object NetConfig {
    /** Prefix for paths that are not absolute http(s) URLs. */
    @JvmStatic
    var host: String = ""

    /**
     * A default client here; drake Net sets its client up through NetConfig.initialize.
     */
    @JvmStatic
    var okHttpClient: OkHttpClient = OkHttpClient()
}
