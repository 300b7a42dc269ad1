/*
 * The default onSuccess finds T by reflection on the implementing class, reads one string field of
 * the answer and parses it with Gson into T. onFailure maps to onFail with code -1.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import org.json.JSONObject
import java.lang.reflect.ParameterizedType

/**
 * A server callback that hands back the answer's data as [T] (read like its neighbours read it: the answer's data
 * field through Gson), or a failure.
 */
interface RequestCallback<T> : ResponseCallbacks.JsonCallback {
    fun onSuccess(data: T?)
    fun onFail(code: Int, message: String)

    override fun onSuccess(json: JSONObject?) {
        // Only the interfaces the runtime class itself declares are searched, so a subclass of an
        // implementer finds none and first throws NoSuchElementException.
        val type = javaClass.genericInterfaces.filterIsInstance<ParameterizedType>()
            .first { it.rawType == RequestCallback::class.java }.actualTypeArguments[0]
        val data: T? = json?.let { GsonUtils.fromJson<T>(it.optString(StringDecoder.decodeString("")), type) }
        onSuccess(data)
    }

    override fun onFailure(json: JSONObject?) {
        // The code is always -1; the message is the error JSON's text, or empty when there was
        // none.
        onFail(-1, json?.toString() ?: "")
    }
}
