/*
 * Shows the city and district of a custom-area weather config and lets the user change it.
 * bindWeather stores the config, then reuses the cached lastLocation or asks
 * WidgetDetailLocationHelper for one; onLocation decides whether the device location or the
 * config's stored location wins, and applyLocation writes that choice into the config, updates the
 * label and notifies the listener. Tapping the view sends a tracking event and opens the selection
 * dialog, whose picks also go through applyLocation.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.CustomAreaSelectDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_area.view.*
import unnamed.EventTracker
import unnamed.StringDecoder

class CustomAreaView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {

    /**
     * Set by bindWeather and cleared when the view becomes GONE; while null, applyLocation still
     * updates the label and listener but stores nothing.
     */
    private var weather: EditConfig.CustomAreaWeather? = null
    private val widgetDetailLocationHelper by lazy { WidgetDetailLocationHelper(context) }
    /**
     * Created once and reused on every show, so the current location given to it in onLocation is
     * still there when the dialog reopens. Only picks made here pass callWidget as true.
     */
    private val selectDialog by lazy {
        CustomAreaSelectDialog(context, object : CustomAreaSelectDialog.LocationListener {
            override fun onLocationSelected(location: LocationBean) {
                applyLocation(location, true)
            }
        })
    }
    var listener: LocationChangeListener? = null
    /**
     * Set only on a successful request, so a failed one makes the next bindWeather try again,
     * while a cached value skips the request.
     */
    private var lastLocation: LocationBean? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_area, this)
        // Does nothing, neither tracking nor dialog, if the context is not an Activity.
        setOnClickListener {
            (context as? Activity)?.let { act ->
                EventTracker.trackEvent(
                    StringDecoder.decode(""), EventTracker.buildEventJson(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        cominghur4 = WidgetDetailAct.getCurrentState()?.unlockWay ?: "",
                        cominghur5 = WidgetDetailAct.getCurrentState()?.weakAct?.get()?.getTipText() ?: "",
                        cominghur7 = WidgetDetailAct.getCurrentState()?.currentWidgetCode ?: ""))
                showSelectDialog(act)
            }
        }
    }

    fun bindWeather(weather: EditConfig.CustomAreaWeather) {
        this.weather = weather
        lastLocation?.let { location ->
            onLocation(location)
        } ?: run {
            requestLocation()
        }
    }

    private fun requestLocation() {
        widgetDetailLocationHelper.requestLocation(
            { location ->
                //定位链条只联通定位，不调用widget接口
                lastLocation = location
                onLocation(location)
            },
            {
                //定位链条只联通定位，不调用widget接口
                onLocation(null)
            })
    }

    /**
     * If the config has no locationBean, neither branch applies anything and the label keeps its
     * old text.
     */
    private fun onLocation(location: LocationBean?) {
        if (location == null) {
            //定位失败，沿用已选地区
            weather?.locationBean?.let { locationBean ->
                applyLocation(locationBean)
            }
        } else {
            //定位
            selectDialog.setCurrentLocation(location)
            // The dialog has already received the device location even when it is not applied
            // here.
            weather?.locationBean?.let { locationBean ->
                if (locationBean.source == 0) {
                    applyLocation(location)
                } else {
                    applyLocation(locationBean)
                }
            }
        }
    }

    private fun showSelectDialog(activity: Activity) {
        XPopup.Builder(activity)
            .fullScreen(false)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .dismissOnTouchOutside(false)
            .asCustom(selectDialog)
            .show()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only GONE drops the config; INVISIBLE keeps it bound.
        if (visibility == View.GONE) {
            weather = null
        }
    }

    /**
     * Updates from location lookups keep the default false; only the dialog passes true.
     */
    private fun applyLocation(location: LocationBean, callWidget: Boolean = false) {
        weather?.locationBean = location
        tvName.text = location.cityAndDistrict().toString()
        listener?.onLocationChanged(location, callWidget)
    }

    interface LocationChangeListener {

        fun onLocationChanged(location: LocationBean, callWidget: Boolean)

    }

}
