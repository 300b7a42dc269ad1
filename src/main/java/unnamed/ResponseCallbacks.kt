/*
 * Groups the JSON callback with EventRequest, a mutable holder of url, body and callback for a
 * server call. setPath and setPayload return the request for chaining, but setCallback returns
 * nothing and so ends a chain. The defaults are an empty url, an empty JSON body and no callback.
 */
package unnamed

import org.json.JSONObject

/**
 * 服务端请求及其回调，经 [BaseApiClient] 发出。
 */
object ResponseCallbacks {

    /** 应答回调：成功时为应答的 JSON，失败时为出错应答的 JSON（没有则为 null）。 */
    interface JsonCallback {
        fun onSuccess(json: JSONObject?)
        fun onFailure(json: JSONObject?)
    }

    /** 一次请求：地址、请求体和回调。 */
    class EventRequest {
        var url: String = ""
        var body: JSONObject = JSONObject()
        var listener: JsonCallback? = null

        fun setPath(path: String): EventRequest {
            url = path
            return this
        }

        fun setPayload(payload: JSONObject): EventRequest {
            body = payload
            return this
        }

        fun setCallback(callback: JsonCallback?) {
            listener = callback
        }
    }
}
