/*
 * An anonymous subclass keeps its type argument in its generic superclass, and rawClass reads it
 * back from there; a plain generic call would lose it to erasure.
 */
package unnamed

import java.lang.reflect.ParameterizedType

/** Type token of a Retrofit service interface for [ApiClient.create]: `object : ApiCall<MyApi>() {}`. */
abstract class ApiCall<T>

object TypeUtils {
    /** The service interface a token stands for. */
    @Suppress("UNCHECKED_CAST")
    fun <T> rawClass(call: ApiCall<T>): Class<T> {
        val type = (call.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        // A parameterized argument yields its raw class; for example, List<String> gives List.
        return (if (type is ParameterizedType) type.rawType else type) as Class<T>
    }
}
