package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.ApiClient
import unnamed.NetService
import unnamed.NetServiceImpl
import unnamed.ServiceType

object Net {
    lateinit var retrofit: ApiClient
    private var service: NetService? = null

    fun <T : Any> createService(service: ServiceType<T>): T {
        if (!::retrofit.isInitialized) {
            retrofit = ApiClient.builder {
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
