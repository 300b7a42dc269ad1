package unnamed

import org.json.JSONObject

class EventSender : ApiClient2() {

    private val typeName = StringDecoder.decodeString("")

    override fun getTypeName(): String = StringDecoder.decodeString("")

    /**
     * 发送事件通知
     *
     * @param type     事件类型
     * @param data     自定义的事件数据
     * @param callback 事件回调
     * @param isBuyUrl 传给 [send] 的请求标志
     */
    private fun sendEvent(type: String, data: JSONObject?, callback: ApiCallback, isBuyUrl: Boolean = true) {
        val eventRequest: EventRequest = EventRequest()
        eventRequest.setEvent(resolveEvent(type))
            .setData(data ?: JSONObject())
        eventRequest.setCallback(callback)
        send(eventRequest, isBuyUrl)
    }

    /**
     * 发送事件通知,事件名称为 [typeName]
     *
     * @param data     事件数据
     * @param callback 事件回调
     */
    fun postEvent(data: JSONObject, callback: ApiCallback) {
        sendEvent(typeName, data, callback)
    }
}
