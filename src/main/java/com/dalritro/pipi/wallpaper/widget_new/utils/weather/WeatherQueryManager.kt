/*
 * Keeps one weather query per widget id, refreshes every query on a 30-minute timer and hands each
 * result to that id's callback. addRequest stores the request and starts the timer, or queries the
 * id at once if the timer is already running. A query either uses the stored location or first
 * looks one up with LocationFetcher. It then calls WeatherFetcher, caches the result and posts
 * delivery through HandlerUtils. The requests, pausedIds and weatherResults maps are shared
 * between callers, the timer thread and the fetch callbacks, so concurrent collections are used.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange

import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

import kotlin.LazyThreadSafetyMode
import kotlin.Result

import unnamed.HandlerUtils
import unnamed.Logger
import unnamed.StringDecoder

class WeatherQueryManager private constructor() {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decodeString("")
        
        /** 刷新间隔时间（毫秒） */
        const val REFRESH_INTERVAL = 30 * 60 * 1000L
        
        /** 单例实例 */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // SYNCHRONIZED lazy builds exactly one instance, even if the first getInstance calls
            // race.
            WeatherQueryManager()
        }
        
        /**
         * 获取实例
         * @return WeatherQueryManager实例
         */
        fun getInstance(): WeatherQueryManager {
            return instanceHolder.value
        }
    }

    /**
     * 当前查询请求集合
     */
    private val requests = ConcurrentHashMap<Int, QueryRequest>()
    
    /**
     * 正在查询中的组件id集合
     */
    private val pausedIds = CopyOnWriteArraySet<Int>()
    
    /**
     * 天气查询结果集合
     */
    private val weatherResults = ConcurrentHashMap<Int, WeatherFetcher.LocationQuery>()
    
    /** 定时刷新定时器 */
    private var refreshTimer: Timer? = null

    /**
     * 查询回调接口
     * 当天气数据查询完成时回调
     */
    interface QueryCallback {
        /**
         * 查询结果回调
         * @param id 组件id
         * @param weather 天气查询结果
         */
        fun onResult(id: Int, weather: WeatherFetcher.LocationQuery)
    }

    /**
     * 天气查询请求数据类
     */
    data class QueryRequest(
        val id: Int,
        var location: LocationBean?,
        val retryCount: Int = 1,
        val callback: QueryCallback
    )

    /**
     * 添加天气查询请求
     * @param id 组件id
     * @param location 位置信息，为null时 会自动获取当前所在位置
     * @param callback 查询结果回调
     */
    fun addRequest(
        id: Int,
        location: LocationBean?,
        @IntRange(from = 1, to = 15) retryCount: Int = 1,
        callback: QueryCallback
    ) {
        /**
         * If the location equals the stored one (null equals null), the existing request is kept
         * unchanged, including its old callback and retryCount.
         */
        requests[id]?.let {
            if (it.location == location) {
                Logger.d(TAG, "${StringDecoder.decodeString("")}$id")
            } else {
                Logger.d(
                    TAG,
                    "${StringDecoder.decodeString("")}$id${StringDecoder.decodeString("")}${location == null}${StringDecoder.decodeString("")}$retryCount${StringDecoder.decodeString("")}$location"
                )
                requests[id] = QueryRequest(id, location, retryCount, callback)
            }
        } ?: run {
            Logger.d(
                TAG,
                "${StringDecoder.decodeString("")}$id${StringDecoder.decodeString("")}${location == null}${StringDecoder.decodeString("")}$retryCount${StringDecoder.decodeString("")}$location"
            )
            requests[id] = QueryRequest(id, location, retryCount, callback)
        }
        /**
         * The first request starts the timer, whose zero delay queries every id at once. Once the
         * timer runs, only this id is queried now.
         */
        if (requests.isNotEmpty() && !isRefreshing()) {
            startRefreshTimer()
        } else {
            scheduleQuery(id)
        }
    }

    /**
     * 获取指定id的天气查询结果
     * @param id 组件id
     * @return 天气查询结果，不存在时返回null
     */
    fun getWeatherResult(id: Int): WeatherFetcher.LocationQuery? {
        return weatherResults[id]
    }

    /**
     * 取消指定id的天气查询
     * @param id 组件id
     */
    fun cancelQuery(id: Int) {
        Logger.d(TAG, "${StringDecoder.decodeString("")}$id")
        // A query already in flight still finishes, but deliverResult finds no request and calls
        // no callback.
        requests.remove(id)
        weatherResults.remove(id)
        
        // 若已无需查询的id，取消定时刷新
        if (requests.isEmpty() && isRefreshing()) {
            cancelRefreshTimer()
        }
    }

    /**
     * 取消刷新定时器
     */
    private fun cancelRefreshTimer() {
        // Timer.cancel drops future runs; a run already executing is not interrupted.
        refreshTimer?.cancel()
        refreshTimer = null
        Logger.d(TAG, StringDecoder.decodeString(""))
    }

    /**
     * 检查是否正在刷新
     * @return 定时器是否存在
     */
    fun isRefreshing(): Boolean {
        return refreshTimer != null
    }

    /**
     * 处理所有天气查询请求
     * 遍历所有请求并安排查询任务
     */
    private fun processAllRequests() {
        // keys() of ConcurrentHashMap is weakly consistent, so adds or cancels during this
        // timer-thread loop throw nothing.
        val idIterator = requests.keys()
        while (idIterator.hasMoreElements()) {
            val id = idIterator.nextElement()
            // The request is looked up again because cancelQuery may have removed it after the
            // enumeration returned its id.
            if (!pausedIds.contains(id) && requests[id] != null) {
                scheduleQuery(id)
            }
        }
    }

    /**
     * 启动刷新定时器
     * 每隔指定时间执行一次所有请求的处理
     */
    private fun startRefreshTimer() {
        // The old timer is cancelled first so two timers never refresh the same ids.
        if (refreshTimer != null) {
            cancelRefreshTimer()
        }
        refreshTimer = Timer().apply {
            // Delay 0 runs the first pass right away; after that, Timer repeats with a fixed delay
            // of REFRESH_INTERVAL.
            schedule(object : TimerTask() {
                override fun run() {
                    processAllRequests()
                }
            }, 0, REFRESH_INTERVAL)
        }
        Logger.d(TAG, StringDecoder.decodeString(""))
    }

    /**
     * 安排查询任务
     * @param id 要查询的组件id
     */
    private fun scheduleQuery(id: Int) {
        Logger.d(TAG, "${StringDecoder.decodeString("")}$id${StringDecoder.decodeString("")}")
        requests[id]?.let { request ->
            pausedIds.add(id)
            if (request.location != null) {
                queryWeather(id)
            } else {
                startQuery(id)
            }
        }
    }

    /**
     * 启动查询任务
     * @param id 要查询的组件id
     */
    private fun startQuery(id: Int) {
        Logger.d(TAG, "${StringDecoder.decodeString("")}$id${StringDecoder.decodeString("")}")
        // The request may have been cancelled meanwhile; the in-flight mark is still cleared.
        if (requests[id] == null) {
            removeRequest(id)
            return
        }

        LocationFetcher(MainApplication.getInstance().applicationContext)
            .requestLocation { result -> handleLocationResult(id, result) }
    }

    /**
     * 处理位置查询结果
     * @param id 组件id
     * @param result 位置查询结果
     */
    private fun handleLocationResult(id: Int, result: Result<LocationBean>) {
        // The looked-up location is passed on but not stored in the request, so the next run looks
        // it up again. On failure the mark is cleared so the next timer run retries.
        result.getOrNull()?.let { locationBean ->
            Logger.d(TAG, "${StringDecoder.decodeString("")}$id${StringDecoder.decodeString("")}$locationBean")
            queryWeather(id, locationBean)
        } ?: run {
            Logger.d(TAG, "${StringDecoder.decodeString("")}$id${StringDecoder.decodeString("")}")
            removeRequest(id)
        }
    }

    /**
     * 查询天气并更新组件
     * @param id 组件id
     * @param locationBean 位置信息
     */
    private fun queryWeather(id: Int, locationBean: LocationBean? = null) {
        Logger.d(TAG, "${StringDecoder.decodeString("")}$id${StringDecoder.decodeString("")}")
        // This request is captured here and passed on to handleWeatherResult.
        val request = requests[id] ?: run {
            removeRequest(id)
            return
        }

        WeatherFetcher(MainApplication.getInstance().applicationContext).fetchWeather(
            location = locationBean ?: request.location ?: run {
                Logger.d(TAG, "${StringDecoder.decodeString("")}$id${StringDecoder.decodeString("")}")
                removeRequest(id)
                return
            },
            numDays = request.retryCount,
            consumer = { handleWeatherResult(id, request, it) }
        )
    }

    /**
     * 处理天气查询结果
     * @param id 组件id
     * @param request 查询请求
     * @param result 天气查询结果
     */
    private fun handleWeatherResult(id: Int, request: QueryRequest, result: Result<WeatherFetcher.LocationQuery>) {
        // On failure nothing is cached or delivered, and the previous weatherResults entry
        // remains.
        result.getOrNull()?.let { locationQuery ->
            Logger.d(TAG, "${StringDecoder.decodeString("")}$id${StringDecoder.decodeString("")}$locationQuery")
            weatherResults[id] = locationQuery
            // Delivery is posted through HandlerUtils rather than run inside the fetch callback.
            HandlerUtils.post { deliverResult(id, locationQuery) }
        } ?: run {
            Logger.d(TAG, "${StringDecoder.decodeString("")}${request.id}${StringDecoder.decodeString("")}")
        }

        // The mark is cleared on success and failure alike, so the next timer run queries this id
        // again.
        removeRequest(id)
    }

    /**
     * 向请求方回调查询结果
     * @param id 组件id
     * @param result 天气查询结果
     */
    private fun deliverResult(id: Int, result: WeatherFetcher.LocationQuery) {
        // The current request is looked up at delivery time, so the latest stored callback is
        // used.
        requests[id]?.callback?.onResult(id, result)
    }

    /**
     * 移除查询请求的标记
     * @param id 要移除标记的组件id
     */
    private fun removeRequest(id: Int) {
        // Only the in-flight mark is cleared; the request itself stays registered.
        pausedIds.remove(id)
    }
}
