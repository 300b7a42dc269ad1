/*
 * Centered popup that offers to add a dynamic wallpaper widget. Showing it calls
 * AppStateManager.markWelcomeShown and records a show event. The close button records an event and
 * dismisses. The add button records an event, dismisses, then hands the dialog's context to
 * Widget4DynamicWallpaperManager.addWidgetByApp. View lookups go through findCachedView, whose map
 * lasts only until the popup is dismissed.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringDecoder

class AddDynamicWidgetDialog(mContext: Context) : BaseCenterPopupView(mContext) {
    val viewCache = mutableMapOf<Int, View>()
    var mContext = mContext
    override fun initListeners() {
        super.initListeners()
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""),))
            dismiss()
        }
        (findCachedView(R.id.tvAdd) as TextView).setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""),))
            dismiss()
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_add_dynamic_widget
    /**
     * Leaves 16dp on each side; for example, a 1080px-wide screen at density 3 gives 1080 - 96 =
     * 984px.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    override fun onShow() {
        super.onShow()
        AppStateManager.markWelcomeShown()
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null, StringDecoder.decodeString("")))
    }
    override fun onDismiss() {
        // Clearing the cache here means the next showing looks views up again rather than reusing
        // references from the previous one.
        viewCache.clear()
    }
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // Only views that were found are stored, so an id absent from the layout is searched
            // again on every call and keeps returning null.
            if (view != null) viewCache[id] = view
        }
        return view
    }
}
