package unnamed

import org.json.JSONObject

class EventSender : ApiClient2() {

    private val typeName = StringDecoder.decodeString("")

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
        val eventRequest = ResponseCallbacks.EventRequest()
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
}
