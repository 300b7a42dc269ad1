/*
 * Builds event requests and hands them to the inherited dispatch. The public entry points pick one
 * of two event-type names, adapt the caller's callback or Volley-style listeners, and pass
 * everything to sendEvent. sendEvent fills a fresh EventRequest with the wrapped path, the payload
 * and the callback. The companion holds a lazily created shared instance and the listener adapter.
 */
package unnamed

import com.android.volley.Response
import com.android.volley.VolleyError
import org.json.JSONObject

class EventSender : BaseApiClient() {

    private val typeName = StringDecoder.decodeString("")
    private val batchTypeName = StringDecoder.decodeString("")

    override fun getTag(): String = StringDecoder.decodeString("")

    /**
     * 发送事件通知
     *
     * @param type     事件类型
     * @param data     自定义的事件数据
     * @param callback 事件回调
     * @param isBuyUrl 传给 [dispatch] 的请求标志
     */
    private fun sendEvent(type: String, data: JSONObject?, callback: ResponseCallbacks.JsonCallback, isBuyUrl: Boolean = true) {
        // A new request is built on every call, so separate sends share no request state.
        val eventRequest = ResponseCallbacks.EventRequest()
        // A null payload is replaced by an empty JSONObject, so the request always carries a body.
        eventRequest.setPath(wrapPath(type))
            .setPayload(data ?: JSONObject())
        eventRequest.setCallback(callback)
        dispatch(eventRequest, isBuyUrl)
    }

    /**
     * 发送事件通知,事件名称为 [typeName]
     *
     * @param data     事件数据
     * @param callback 事件回调
     */
    fun postEvent(data: JSONObject, callback: ResponseCallbacks.JsonCallback) {
        sendEvent(typeName, data, callback)
    }

    /** 发送一条事件，应答交给 Volley 式的监听。 */
    fun send(data: JSONObject, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        sendEvent(typeName, data, callbackOf(listener, errorListener))
    }

    /** 发送一批事件，应答交给 Volley 式的监听。 */
    fun sendBatch(data: JSONObject, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) {
        // sendBatch differs from send only in the type name it sends under.
        sendEvent(batchTypeName, data, callbackOf(listener, errorListener))
    }

    companion object {
        @JvmStatic
        val instance: EventSender by lazy { EventSender() }

        /** 把 Volley 式的监听接到 [ResponseCallbacks.JsonCallback] 上；失败时出错应答的 JSON 作为错误信息。 */
        @JvmStatic
        fun callbackOf(listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) =
            object : ResponseCallbacks.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    listener?.onResponse(json)
                }

                override fun onFailure(json: JSONObject?) {
                    // Null listeners are simply skipped. The error body's text becomes the
                    // VolleyError message, and a null body gives a null message.
                    errorListener?.onErrorResponse(VolleyError(json?.toString()))
                }
            }
    }
}
