/*
 * Gets a single device location and turns its coordinates into a LocationBean through reverse
 * geocoding. The permission and provider checks run first; the fix then arrives on a new
 * background executor, where geocoding also runs. Every result handed to the consumer is posted to
 * the UI thread. When the context is a FragmentActivity, its ON_DESTROY event sets a flag that
 * stops new requests and drops late callbacks.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.concurrent.Executors
import unnamed.StringDecoder

/**
 * 封装单次定位，并把经纬度解析成地理位置名称。
 */
class LocationFetcher(private val context: Context) {

    private val locationManager =
        context.getSystemService(StringDecoder.decode("")) as LocationManager
    /**
     * Only a FragmentActivity context can set this flag, so for any other context it stays false.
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
     * If the owner has been destroyed, the request is dropped and the consumer is never called.
     */
    fun requestLocation(consumer: Consumer<Result<LocationBean>>) {
        if (destroyed) return

        // Fails only when both permission checks are denied; if either one is granted, the request
        // goes ahead.
        if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(""))
            != PackageManager.PERMISSION_GRANTED
            &&
            ContextCompat.checkSelfPermission(context, StringDecoder.decode(""))
            != PackageManager.PERMISSION_GRANTED
        ) {
            ThreadUtils.runOnUiThread(Runnable {
                postPermissionDenied(
                    consumer, Result.failure<LocationBean>(
                        IllegalStateException(StringDecoder.decode(""))
                    )
                )
            })
            return
        }

        val providerName = this.providerName
        // Empty means neither of the two checked providers is enabled.
        if (providerName.isEmpty()) {
            ThreadUtils.runOnUiThread(Runnable {
                postFailure(
                    consumer, Result.failure<LocationBean>(
                        IllegalStateException(StringDecoder.decode(""))
                    )
                )
            })
            return
        }

        // 单次定位，不持续更新。
        LocationManagerCompat.getCurrentLocation(
            locationManager,
            providerName,
            null,
            Executors.newSingleThreadExecutor()
        ) { location ->
            if (destroyed) return@getCurrentLocation
            // This runs on the executor thread, so the blocking geocoder call below stays off the
            // main thread; a null fix or a failed lookup both become a failure Result.
            val result: Result<LocationBean> = if (location == null) {
                Result.failure<LocationBean>(
                    IllegalStateException(StringDecoder.decode(""))
                )
            } else {
                Tag.TAG.log(StringDecoder.decode("") + location.latitude + StringDecoder.decode("") + location.longitude)
                val bean = geocodeLocation(location)
                if (bean != null)
                    Result.success<LocationBean>(bean)
                else
                    Result.failure<LocationBean>(
                        IllegalStateException(StringDecoder.decode(""))
                    )
            }
            // The result is posted back so the consumer runs on the UI thread, the same as in the
            // early-failure paths.
            ThreadUtils.runOnUiThread(Runnable {
                postResult(
                    consumer,
                    result
                )
            })
        }
    }

    /**
     * Checks the enabled providers in a fixed order and returns the first match, or an empty
     * string if neither is enabled.
     */
    private val providerName: String
        get() {
            val providers = locationManager.getProviders(true)
            if (providers.contains(StringDecoder.decode(""))) {
                return StringDecoder.decode("")
            } else if (providers.contains(StringDecoder.decode(""))) {
                return StringDecoder.decode("")
            }
            return ""
        }

    /**
     * Takes only the first address; a null or empty list, or any exception, gives null. Missing
     * address parts are stored as empty strings.
     */
    private fun geocodeLocation(location: Location): LocationBean? {
        try {
            val geocoder = Geocoder(context)
            // 只取一条地址（maxResults=1）。
            val addresses =
                geocoder.getFromLocation(location.latitude, location.longitude, 1)
            if (addresses.isNullOrEmpty()) return null

            val address = addresses[0]
            val bean = LocationBean(
                location.latitude, location.longitude,
                address.countryName ?: "",
                address.adminArea ?: "",
                address.locality ?: "",
                address.subLocality ?: "",
                1
            )
            Tag.TAG.log(StringDecoder.decode("") + bean)
            return bean
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun postResult(
        consumer: Consumer<Result<LocationBean>>,
        result: Result<LocationBean>
    ) {
        // postResult, postFailure and postPermissionDenied each pass the Result to the consumer
        // unchanged; they differ only in where they are called from.
        consumer.accept(result)
    }

    private fun postFailure(
        consumer: Consumer<Result<LocationBean>>,
        result: Result<LocationBean>
    ) {
        consumer.accept(result)
    }

    private fun postPermissionDenied(
        consumer: Consumer<Result<LocationBean>>,
        result: Result<LocationBean>
    ) {
        consumer.accept(result)
    }
}
