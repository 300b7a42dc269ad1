/*
 * Keeps one process-wide ApiClient and one NetService, each created on first request and reused
 * after that.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.ApiCall
import unnamed.ApiClient
import unnamed.NetService
import unnamed.NetServiceImpl

object Net {
    lateinit var retrofit: ApiClient
    private var service: NetService? = null

    fun <T : Any> createService(service: ApiCall<T>): T {
        // A caller may assign retrofit first; if none was assigned, a client is built with an
        // empty configuration block.
        if (!::retrofit.isInitialized) {
            retrofit = ApiClient.build {
            }
        }
        return retrofit.create(service)
    }

    fun getService(): NetService {
        if (service == null) {
            service = NetServiceImpl()
        }
        return service!!
    }
}
