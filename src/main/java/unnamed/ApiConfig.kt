/*
 * Settings built through the companion's build block, because the constructor is private. The
 * properties are mutable, so the block assigns baseUrl and converterFactory and adds to
 * interceptors.
 */
package unnamed

import okhttp3.Interceptor
import retrofit2.Converter

/** Settings of an [ApiClient], filled in by its build block: base url, interceptors, converter (the default one when none). */
class ApiConfig private constructor() {
    var baseUrl: String? = null
    var converterFactory: Converter.Factory? = null
    val interceptors = mutableListOf<Interceptor>()

    fun baseUrl(): String? = baseUrl

    fun converterFactory(): Converter.Factory? = converterFactory

    /**
     * Returns the live mutable list typed as read-only; it is never null despite the nullable
     * return type.
     */
    fun interceptors(): List<Interceptor>? = interceptors

    companion object {
        fun build(block: ApiConfig.() -> Unit): ApiConfig = ApiConfig().apply(block)
    }
}
