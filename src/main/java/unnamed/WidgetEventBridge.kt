/*
 * Wraps event data in an EventRequest and hands it to BaseApiClient's dispatch. The only public
 * entry, sendEvent, uses one fixed decoded event name and always dispatches asynchronously.
 */
package unnamed

import org.json.JSONObject

/**
 * 把事件名和数据封装成请求，经 BaseApiClient 发出。
 */
class WidgetEventBridge : BaseApiClient() {

    private val defaultEventName: String = StringDecoder.decodeString("")

    override fun getTag(): String = StringDecoder.decodeString("")

    fun sendEvent(
        data: JSONObject,
        callback: ResponseCallbacks.JsonCallback
    ) {
        dispatchEvent(defaultEventName, data, callback, false)
    }

    private fun dispatchEvent(
        name: String,
        data: JSONObject?,
        callback: ResponseCallbacks.JsonCallback,
        sync: Boolean = false
    ) {
        // A null payload becomes an empty JSONObject, and the event name passes through wrapPath
        // before it becomes the request path.
        val request = ResponseCallbacks.EventRequest()
        request.setPath(wrapPath(name))
            .setPayload(data ?: JSONObject())
        request.setCallback(callback)
        dispatch(request, sync)
    }
}
