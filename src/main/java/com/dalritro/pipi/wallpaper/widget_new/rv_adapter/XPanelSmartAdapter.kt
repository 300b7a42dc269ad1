/*
 * Renders a home-screen widget by inflating an ordinary view layout, filling it from a saved
 * config and the current device state, capturing it as a bitmap, and pushing that bitmap through
 * RemoteViews. render stores the Context and calls refresh. Later device-status events, delivered
 * on the main thread, also call refresh, which relies on that stored Context. When the config
 * cannot be parsed, defaults are used instead.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundApplier
import unnamed.BaseWidgetProvider
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper
import unnamed.WidgetRecord

class XPanelSmartAdapter(appWidgetId: Int, wallpaperItem: WallpaperItem) :
    BaseWidgetProvider(appWidgetId, wallpaperItem) {

    /**
     * Rebuilds the whole widget on every call, re-reading the config and the device state each
     * time, so nothing from an earlier refresh carries over.
     */
    private fun refresh() {
        // Returns without drawing until render has stored a Context, so an event that arrives
        // before the first render is dropped.
        context ?: return
        val xPanelSmart42View = LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_smart_42_1, null)
        // A null parse result falls back to the default config, so the field reads below need no
        // null checks.
        val customWidgetConfig =
            secondUnit.parseConfig(XPanelSmartConfig::class.java) ?: XPanelSmartConfig.createDefault()
        // A separate default instance supplies the fallback alpha and the text colour used when
        // the configured colour is disabled.
        val defaultCustomWidgetConfig = XPanelSmartConfig.createDefault()
        val imgBackground = xPanelSmart42View.findViewById<ImageView>(R.id.image)
        // The lambda passed here applies the default alpha, while the configured alpha is set
        // directly after the call returns.
        BackgroundApplier.applyBackground(
            context!!, imgBackground, customWidgetConfig.backgroundColor
        ) {
            ViewAlphaHelper.setAlphaPercent(imgBackground, defaultCustomWidgetConfig.alpha)
        }
        ViewAlphaHelper.setAlphaPercent(imgBackground, customWidgetConfig.alpha)
        val xPanelSmartView = xPanelSmart42View.findViewById<XPanelSmartView>(R.id.smartView)
        // The battery value comes from the shared monitor state as it stands at refresh time.
        val deviceStatus = NewAppWidgetManager.getMonitorState()
        xPanelSmartView.setAvatar(customWidgetConfig.avatar.customAvatarBean)
        xPanelSmartView.setBattery(deviceStatus.modeValue)
        xPanelSmartView.setText(customWidgetConfig.text.text)
        if (customWidgetConfig.textColor.disable) {
            xPanelSmartView.setTextColor(defaultCustomWidgetConfig.textColor.color)
        } else {
            xPanelSmartView.setTextColor(customWidgetConfig.textColor.color)
        }
        // 创建RemoteViews对象
        val remoteViews = createRemoteViews(context!!, R.layout.layout_widget_custom_remote_temple_42)
        // The view is never attached to a window; captureWidgetBitmap turns it and secondUnit into
        // the image shown in the widget.
        remoteViews.setImageViewBitmap(
            R.id.image, WidgetIntentHelper.captureWidgetBitmap(xPanelSmart42View, secondUnit)
        )
        // A tap on fl_add fires the pending intent built for minuteUnit, which is also the id
        // updated below.
        remoteViews.setOnClickPendingIntent(
            R.id.fl_add,
            createPendingIntent(context!!, minuteUnit)
        )
        AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, remoteViews)
    }

    /**
     * Delivered on the main thread so that refresh can inflate and draw views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(deviceStatusEvent: DeviceStatusEvent) {
        // Each matching entry triggers its own refresh, so an event that carries two matching
        // changes redraws the widget twice.
        for (change in deviceStatusEvent.changes) {
            when (change) {
                StringDecoder.decodeString("") -> refresh()
                StringDecoder.decodeString("") -> refresh()
                StringDecoder.decodeString("") -> refresh()
                else -> {}
            }
        }

    }

    /**
     * Set only in render; refresh reads it.
     */
    private var context: Context?=null;

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        manager: WidgetRecord,
        wallpaperItem: WallpaperItem
    ) {
        this.context = context
        refresh()
    }
}
