/*
 * XPopup calls onCreate once the content is inflated. It runs initView, initListeners,
 * bindListeners and bindClickListeners in that order, and every show calls trackShow. The other
 * open hooks are never called here. Every find method reads one per-popup view cache, which is
 * emptied on destroy.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom popup of the app: runs the subclass's init hooks once its content is inflated and its
 * exposure hook when shown. Hooks a subclass calls itself are only declared here.
 */
open class BaseBottomPopupView(context: Context) : BottomPopupView(context) {

    private val cachedViews = mutableMapOf<Int, View>()

    /**
     * The content exists at this point, so the hooks may look up its views.
     */
    override fun onCreate() {
        super.onCreate()
        initView()
        initListeners()
        bindListeners()
        bindClickListeners()
    }

    override fun onShow() {
        super.onShow()
        trackShow()
    }

    open fun initView() {}

    open fun initData() {}

    open fun initListener() {}

    open fun initListeners() {}

    open fun bindListeners() {}

    open fun bindClickListeners() {}

    open fun setupListeners() {}

    open fun setupRecyclerView() {}

    open fun setupViewPager() {}

    open fun initTabs() {}

    open fun populateTabs() {}

    open fun afterViews() {}

    open fun afterInit() {}

    open fun onPostInit() {}

    /** Exposure report, each time the popup is shown. */
    open fun trackShow() {}

    /**
     * Only found views are cached; findCachedViewById, findViewCached and findView all come
     * through here and share the cache.
     */
    open fun findCachedView(id: Int): View? {
        return cachedViews[id] ?: findViewById<View>(id)?.also { cachedViews[id] = it }
    }

    open fun findCachedViewById(id: Int): View? = findCachedView(id)

    open fun findViewCached(id: Int): View? = findCachedView(id)

    open fun findView(id: Int): View? = findCachedView(id)

    open fun clearViewCache() {
        cachedViews.clear()
    }

    open fun clearViews() = clearViewCache()

    /**
     * The cached views are dropped so a destroyed popup holds none of them.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }
}
