/*
 * Gives each API client a shared POST-JSON path. Urls are built from a system property, a
 * per-client prefix and a path, and every request goes on one lazily started Volley queue.
 */
package unnamed

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.NoCache
import org.json.JSONObject

/**
 * 服务端接口的基类：拼出请求地址，用 Volley 以 POST 发出 JSON 请求体，应答交给请求的回调。
 * 服务器地址取自系统属性 [SERVER_PROPERTY]（未设置时为空）。
 */
abstract class BaseApiClient {

    /** 本客户端的接口前缀。 */
    abstract fun getTag(): String

    protected fun wrapPath(path: String): String = buildPath(getTag(), path)

    /**
     * 发出请求，应答在主线程交给请求的回调。[flag] 为调用方的请求标志（EventSender 称 isBuyUrl），不改变发送方式。
     */
    @Suppress("UNUSED_PARAMETER")
    protected fun dispatch(request: ResponseCallbacks.EventRequest, flag: Boolean) {
        val callback = request.listener
        // A null listener drops both the answer and the error.
        queue.add(JsonObjectRequest(Request.Method.POST, request.url, request.body,
            { callback?.onSuccess(it) }, { callback?.onFailure(errorJson(it)) }))
    }

    private fun errorJson(error: VolleyError?): JSONObject? {
        // Null when the error carries no network response, as on a timeout, or when its body is
        // not valid JSON.
        val data = error?.networkResponse?.data ?: return null
        return try {
            JSONObject(String(data))
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        /** 系统属性名：服务器的基地址，如 http://127.0.0.1:8080 */
        const val SERVER_PROPERTY = "wallpaper.server.url"

        /** 服务器基地址 + 接口前缀 + 路径（BaseReporter 的请求地址也由此拼出）。 */
        @JvmStatic
        fun buildPath(prefix: String, path: String): String =
            System.getProperty(SERVER_PROPERTY, "") + prefix + path

        /** 应用的 Volley 请求队列（ReportRequest 也用它发出）。 */
        @JvmStatic
        val queue: RequestQueue by lazy {
            // Built and started only on first use. NoCache means every request goes to the
            // network.
            RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() }
        }
    }
}
