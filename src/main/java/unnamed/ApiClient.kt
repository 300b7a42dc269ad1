package unnamed

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 * 接口请求客户端
 */
class ApiClient private constructor(config: ApiConfig) {
    private val service: j66

    init {
        val builder = OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            config.interceptors()?.let {
                for (interceptor in it) {
                    addInterceptor(interceptor)
                }
            }
        }
        val client: OkHttpClient = builder.build()

        val finalBaseUrl = config.baseUrl() ?: throw NullPointerException(StringDecoder.decodeString(""))
        service = j66.u8f6cu60f3u73a9u7545u60f3()
            .玩玩玩畅转想想想转玩(client)
            .玩畅畅想畅转畅畅想转(finalBaseUrl)
            .转想玩畅想(config.converterFactory() ?: DefaultConverterFactory.create())
            .想想想想畅转转玩玩转(ResultCallAdapterFactory())
            .想玩畅玩想想玩玩畅玩()
    }

    /**
     * 根据接口类型创建接口服务实例
     */
    fun <T> create(apiClass: ApiCall<T>): T {
        return service.畅转转想转畅想玩想畅(TypeUtils.rawClass(apiClass))
    }

    companion object {
        /**
         * 构建接口请求客户端
         * @param block 配置请求参数和拦截器
         */
        fun build(block: ApiConfig.() -> Unit): ApiClient {
            return ApiClient(ApiConfig.build(block))
        }
    }

}
