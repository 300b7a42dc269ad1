/*
 * onCreate runs initPopup, initView, initViews, bindViews, initListeners, bindListeners and
 * bindClickListeners in that order. Each show calls trackShow, reportExposure and trackExposure.
 * populateSteps is never called here. One per-popup view cache backs findCachedView and
 * findViewCached, and it is emptied on destroy.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView

/**
 * Centre popup of the app: runs the subclass's init hooks once its content is inflated and its
 * exposure hooks when shown. Hooks a subclass calls itself are only declared here.
 */
open class BaseCenterPopupView(context: Context) : CenterPopupView(context) {

    private val cachedViews = mutableMapOf<Int, View>()

    override fun onCreate() {
        super.onCreate()
        initPopup()
        initView()
        initViews()
        bindViews()
        initListeners()
        bindListeners()
        bindClickListeners()
    }

    /**
     * Runs on every show, so each exposure hook reports once per showing, not once per popup.
     */
    override fun onShow() {
        super.onShow()
        trackShow()
        reportExposure()
        trackExposure()
    }

    open fun initPopup() {}

    open fun initView() {}

    open fun initViews() {}

    open fun bindViews() {}

    open fun initListeners() {}

    open fun bindListeners() {}

    open fun bindClickListeners() {}

    open fun populateSteps() {}

    /** Exposure reports, each time the popup is shown. */
    open fun trackShow() {}

    open fun reportExposure() {}

    open fun trackExposure() {}

    /**
     * A null lookup is not cached and is tried again on the next call.
     */
    open fun findCachedView(id: Int): View? {
        return cachedViews[id] ?: findViewById<View>(id)?.also { cachedViews[id] = it }
    }

    open fun findViewCached(id: Int): View? = findCachedView(id)

    open fun clearViewCache() {
        cachedViews.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }
}
