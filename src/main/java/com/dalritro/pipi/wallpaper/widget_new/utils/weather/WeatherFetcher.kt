/*
 * Sends a weather request built from a LocationBean and a day count, and reports the outcome to a
 * Consumer as a Result. When the context is a FragmentActivity, a lifecycle observer sets a
 * destroyed flag on ON_DESTROY. Once the flag is set, both response callbacks return without
 * calling the consumer. On success, a string field of the JSON is parsed into a WeatherQueryDto
 * and paired with the requested location. A null body or a null parse result is reported as a
 * failure.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.ResponseCallbacks
import unnamed.RequestApi
import unnamed.StringDecoder

/**
 * 将天气/定位相关请求封装，方便复用。
 */
class WeatherFetcher(
    private val context: Context,
) {
    /**
     * Only the ON_DESTROY observer sets this. When the context is not a FragmentActivity it stays
     * false, so every response reaches the consumer.
     */
    private var destroyed = false

    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    /**
     * The success payload pairs the requested location with its parsed weather, so a caller can
     * tell which place the result is for.
     */
    data class LocationQuery(
        val location: LocationBean,
        val query: WeatherQueryDto,
    )

    /**
     * 查询指定位置的天气，结果通过 consumer 回调。
     */
    fun fetchWeather(
        location: LocationBean,
        @IntRange(from = 1, to = 15) numDays: Int = 1,
        consumer: Consumer<Result<LocationQuery>>,
    ) {
        val params = JSONObject()
        params.put(StringDecoder.decodeString(""), numDays)
        params.put(StringDecoder.decodeString(""), location.province)
        params.put(StringDecoder.decodeString(""), location.city)
        params.put(StringDecoder.decodeString(""), location.district)
        params.put(StringDecoder.decodeString(""), location.latitude.toString())
        params.put(StringDecoder.decodeString(""), location.longitude.toString())
        RequestApi().requestWeather(params, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                if (destroyed) return
                consumer.accept(
                    Result.failure(
                        IllegalStateException(StringDecoder.decodeString(""))
                    )
                )
            }

            override fun onSuccess(json: JSONObject?) {
                if (destroyed) return
                // A null json skips parsing and leads to the failure branch below.
                val queryResult = json?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decodeString("")),
                        WeatherQueryDto::class.java
                    )
                }
                if (queryResult == null) {
                    consumer.accept(
                        Result.failure(
                            IllegalStateException(StringDecoder.decodeString(""))
                        )
                    )
                    return
                }
                consumer.accept(Result.success(LocationQuery(location, queryResult)))
            }
        })
    }
}
