/*
 * Loads AB experiment settings from the server through RequestApi, caches them by code in
 * configMap, and answers lookups. requestAb is the single entry point: in DEFAULT it queues the
 * caller and starts the fetch, in LOADING it only queues, and in LOADED it answers at once. Both
 * success and failure move the state to LOADED, and flushPending then answers the queue, so
 * callers are answered even when the fetch fails. load and reset force a new fetch by setting the
 * state back to DEFAULT first.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.ab.LoadState
import com.dalritro.pipi.wallpaper.base.ab.bean.ListGroupingConfigInfo
import org.json.JSONObject

/**
 * AB 配置管理器。负责统一加载并缓存所有 AB 实验配置。
 *
 * 设计目标：
 * 1. 初始化期间的请求自动入队，等待加载完成后回调
 * 2. 提供同步接口读取 AB 值，供各个模块使用
 */
object AbConfigManager {

    /** 类的简单名称 */
    val TAG = AbConfigManager::class.java.simpleName

    /**
     * 当前的加载状态。
     * - [DEFAULT] : 表示尚未加载或需要重新加载。
     * - [LOADING] : 表示正在向服务端请求配置数据，此时新的请求会被暂存。
     * - [LOADED]  : 表示配置加载完成，可直接读取缓存。
     */
    private var loadState: LoadState = LoadState.DEFAULT

    /** 已加载的 AB 配置缓存，key 为配置 code。*/
    private val configMap: MutableMap<Int, ListGroupingConfigInfo> = HashMap()

    /**
     * 在初始化过程中尚未返回的请求会先存放于此列表中。
     * 数据结构：[PendingRequest] -> code + [AbCallback]
     */
    private val pendingRequests: MutableList<PendingRequest> = mutableListOf()

    /** 在加载完成后统一回调所有等待的请求。*/
    private fun flushPending() {
        // Each queued request is answered from the now-filled cache, so any code missing from the
        // response gets an empty string.
        pendingRequests.forEach { request ->
            request.callback?.onResult(request.index, getAbValue(request.index))
        }
        // Cleared after answering so that a later flush does not call the same callbacks again.
        pendingRequests.clear()
    }

    /** 表示等待初始化完成的单个请求。*/
    class PendingRequest(var index: Int, var callback: AbCallback)

    /** 根据配置项 code 获取对应的 AB 值。*/
    fun getAbValue(code: Int): String? {
        val info = configMap[code]
        /**
         * A missing code yields an empty string rather than null; null can come only from a cached
         * entry's abValue.
         */
        return if (info == null) "" else info.abValue
    }

    /** 重置状态并重新加载配置。*/
    fun reset() {
        loadState = LoadState.DEFAULT
        // Code 0 with no callback only triggers the fetch; nothing is queued.
        requestAb(0, null)
    }

    /** 重置状态并重新加载配置，加载完成后回调 [callback]。*/
    fun load(
        callback: AbCallback?
    ) {
        loadState = LoadState.DEFAULT
        requestAb(0, callback)
    }

    /**
     * 请求或读取某项 AB 配置。
     *
     * @param code  配置项标识符。
     * @param callback 用于返回结果；若初始化未完成，会暂存等待。
     */
    fun requestAb(
        code: Int,
        callback: AbCallback?
    ) {
        when (loadState) {
            LoadState.LOADING -> {
                // Requests without a callback are dropped, since nothing could receive their
                // result.
                callback?.let { pendingRequests.add(PendingRequest(code, it)) }
            }

            LoadState.DEFAULT -> {
                callback?.let { pendingRequests.add(PendingRequest(code, it)) }
                RequestApi().getAbTest(
                    object : ResponseCallbacks.JsonCallback {
                        override fun onSuccess(result: JSONObject?) {
                            // The state is set to LOADED before flushing, so a callback that calls
                            // requestAb is answered directly.
                            loadState = LoadState.LOADED
                            val list = result?.let {
                                GsonUtils.fromJson<ArrayList<ListGroupingConfigInfo>?>(
                                    it.optString(StringDecoder.decodeString("")),
                                    GsonUtils.getListType(ListGroupingConfigInfo::class.java)
                                )
                            }
                            // If the list holds two entries with the same code, the later one
                            // replaces the earlier one.
                            list?.forEach { configMap[it.code] = it }
                            flushPending()
                        }

                        override fun onFailure(result: JSONObject?) {
                            // Failure still counts as loaded, so waiting callers get cached values
                            // or empty strings, and no retry happens until load or reset is
                            // called.
                            loadState = LoadState.LOADED
                            flushPending()
                        }
                    }
                )
                // Further calls before a response arrives only queue their callbacks.
                loadState = LoadState.LOADING
            }
            LoadState.LOADED -> {
                callback?.onResult(code, getAbValue(code))
            }
        }
    }
}
