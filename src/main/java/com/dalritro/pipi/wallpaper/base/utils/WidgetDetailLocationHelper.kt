/*
 * Requests a permission through PermissionUtils, keeping PermissionHintDialog open while the
 * request runs. When the permission is granted, it fetches a LocationBean with LocationFetcher and
 * passes it to the success callback; if the fetch fails, it sends error code 400 to the error
 * callback. When the rationale step is reached, AreaLocationRationaleDialog lets the user either
 * give up, which reports 400, or open OemSettingsHelper's settings page. Choosing settings stores
 * both callbacks and sets pendingLocation. If the context is a FragmentActivity, a lifecycle
 * observer retries requestLocation on a later resume once the permission is granted. With any
 * other context the stored retry never runs.
 */
package com.dalritro.pipi.wallpaper.base.utils

import com.lxj.xpopup.XPopup
import android.content.Context
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UtilsTransActivity
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.AreaLocationRationaleDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.LocationFetcher
import unnamed.OemSettingsHelper
import unnamed.ValueListener
import unnamed.StringDecoder

/**
 * 小组件详情页定位辅助：封装申请定位权限与定位逻辑
 */
class WidgetDetailLocationHelper(private val context: Context) {

    /**
     * Set only when the user is sent to the settings page from the rationale dialog, and cleared
     * by onResume just before it retries.
     */
    private var pendingLocation = false
    /**
     * These two callbacks are parked by showRationale for the onResume retry, which runs only if
     * both are non-null.
     */
    private var locationCallback: Consumer<LocationBean>? = null
    private var errorCallback: Consumer<Int>? = null
    /**
     * requestLocation returns at once while this is true; handleLocationResult sets it after a
     * location has been delivered.
     */
    private var requesting = false

    init {
        // Only a FragmentActivity provides a lifecycle to observe here, so other contexts get no
        // retry on resume.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume(owner: LifecycleOwner) {
                    // The retry needs both the settings detour flag and a now-granted permission;
                    // if the permission is still missing, the flag stays set and a later resume
                    // checks again.
                    if (pendingLocation && PermissionUtils.isGranted(StringDecoder.decode(""))) {
                        pendingLocation = false
                        val cb = locationCallback ?: return
                        val ecb = errorCallback ?: return
                        requestLocation(cb, ecb)
                        locationCallback = null
                        errorCallback = null
                    }
                }
            })
        }
    }

    /**
     * 申请定位权限并执行定位
     * @param locationCallback 定位成功回调
     * @param errorCallback 错误回调（返回错误码）
     */
    fun requestLocation(locationCallback: Consumer<LocationBean>, errorCallback: Consumer<Int>) {
        if (requesting) return
        // The hint dialog opens before the request, and each outcome closes it: grant, denial or
        // the rationale step.
        PermissionHintDialog.show(context, StringDecoder.decode(""))
        PermissionUtils.permission(StringDecoder.decode(""))
            .rationale(object : PermissionUtils.OnRationaleListener {
                override fun rationale(
                    activity: UtilsTransActivity,
                    shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
                ) {
                    showRationale(locationCallback, errorCallback, activity, shouldRequest)
                }
            })
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    PermissionHintDialog.dismiss()
                    val locationFetcher = LocationFetcher(context)
                    locationFetcher.requestLocation { result ->
                        handleLocationResult(locationCallback, errorCallback, result)
                    }
                }

                override fun onDenied() {
                    PermissionHintDialog.dismiss()
                    // Denial reports the same code 400 as a failed fetch or a declined rationale,
                    // so the error callback cannot tell these cases apart.
                    errorCallback.accept(400)
                }
            })
            .request()
    }

    private fun handleLocationResult(
        locationCallback: Consumer<LocationBean>,
        errorCallback: Consumer<Int>,
        result: Result<LocationBean>
    ) {
        // A failed Result and a null bean both end up as error code 400, and requesting stays
        // unchanged.
        val bean = result.getOrNull()
        if (bean == null) {
            errorCallback.accept(400)
            return
        }
        requesting = true
        locationCallback.accept(bean)
    }

    private fun showRationale(
        locationCallback: Consumer<LocationBean>,
        errorCallback: Consumer<Int>,
        activity: UtilsTransActivity,
        shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
    ) {
        PermissionHintDialog.dismiss()
        XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
            AreaLocationRationaleDialog(context, object : ValueListener<Int> {
                override fun call(t: Int) {
                    // This runs before either branch, so the current request is settled with false
                    // whichever choice the user makes.
                    shouldRequest.again(false)
                    // Only the value 1 leads to the settings page; any other value reports error
                    // 400 straight away.
                    if (t == 1) {
                        OemSettingsHelper.openAutoStartSettings(context, 200)
                        // 回到页面时在 onResume 中重新检查权限并定位
                        pendingLocation = true
                        this@WidgetDetailLocationHelper.locationCallback = locationCallback
                        this@WidgetDetailLocationHelper.errorCallback = errorCallback
                    } else {
                        errorCallback.accept(400)
                    }
                }
            })
        ).show()
    }
}
