/*
 * Builds a Retrofit instance on an OkHttp client configured from an ApiConfig, then creates
 * service interfaces from it. The constructor is private, so callers go through build with a
 * configuration block. The base URL is required, while interceptors and a converter factory are
 * optional.
 */
package unnamed

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * 接口请求客户端
 */
class ApiClient private constructor(config: ApiConfig) {
    private val service: Retrofit

    init {
        // All three timeouts are 30 seconds, and interceptors are added in the order the config
        // lists them.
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

        // A missing base URL makes construction fail with a NullPointerException.
        val finalBaseUrl = config.baseUrl() ?: throw NullPointerException(StringDecoder.decodeString(""))
        // A config without a converter factory falls back to DefaultConverterFactory, and every
        // call goes through ResultCallAdapterFactory.
        service = Retrofit.Builder()
            .client(client)
            .baseUrl(finalBaseUrl)
            .addConverterFactory(config.converterFactory() ?: DefaultConverterFactory.create())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
    }

    /**
     * 根据接口类型创建接口服务实例
     */
    fun <T> create(apiClass: ApiCall<T>): T {
        // Retrofit builds the implementation from the raw class that TypeUtils extracts from
        // apiClass.
        return service.create(TypeUtils.rawClass(apiClass))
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
