package unnamed

import android.os.Looper
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.NoCache
import com.android.volley.toolbox.RequestFuture
import org.json.JSONObject
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

/**
 * 服务端接口的基类：拼出请求地址，用 Volley 以 POST 发出 JSON 请求体，应答交给请求的回调。
 * 服务器地址取自系统属性 [SERVER_PROPERTY]（未设置时为空）。
 */
abstract class ApiClient2 {

    /** 本客户端的接口前缀。 */
    abstract fun getTag(): String

    protected fun wrapPath(path: String): String = buildPath(getTag(), path)

    protected fun buildPath(prefix: String, path: String): String =
        System.getProperty(SERVER_PROPERTY, "") + prefix + path

    /**
     * 发出请求。[async] 为 false 且不在主线程时，在本线程等待应答再回调；否则回调在主线程。
     */
    protected fun dispatch(request: ResponseCallbacks.EventRequest, async: Boolean) {
        val callback = request.listener
        if (async || Looper.myLooper() == Looper.getMainLooper()) {
            queue.add(JsonObjectRequest(Request.Method.POST, request.url, request.body,
                { callback?.onSuccess(it) }, { callback?.onFailure(errorJson(it)) }))
            return
        }
        val future = RequestFuture.newFuture<JSONObject>()
        queue.add(JsonObjectRequest(Request.Method.POST, request.url, request.body, future, future))
        try {
            callback?.onSuccess(future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS))
        } catch (e: ExecutionException) {
            callback?.onFailure(errorJson(e.cause as? VolleyError))
        } catch (e: Exception) {
            callback?.onFailure(null)
        }
    }

    private fun errorJson(error: VolleyError?): JSONObject? {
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
        private const val TIMEOUT_SECONDS = 30L

        private val queue: RequestQueue by lazy {
            RequestQueue(NoCache(), BasicNetwork(HurlStack())).apply { start() }
        }
    }
}
