/*
 * On creation, turns off dismissal by an outside tap when the subclass asks, then calls
 * bindEvents. A per-popup view cache, emptied on destroy, backs the find methods.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.FullScreenPopupView

/** Full-screen popup of the app; a tap outside the content dismisses it unless [isTouchOutsideDismissEnabled] says no. */
open class BaseFullScreenPopupView(context: Context) : FullScreenPopupView(context) {

    private val cachedViews = mutableMapOf<Int, View>()

    override fun onCreate() {
        super.onCreate()
        // This only switches dismissal off; a true result leaves popupInfo as it was built.
        if (!isTouchOutsideDismissEnabled()) {
            popupInfo.dismissOnTouchOutside = false
        }
        bindEvents()
    }

    open fun bindEvents() {}

    open fun isTouchOutsideDismissEnabled(): Boolean = true

    /**
     * Null results are not cached.
     */
    open fun findCachedView(id: Int): View? {
        return cachedViews[id] ?: findViewById<View>(id)?.also { cachedViews[id] = it }
    }

    open fun findCachedViewById(id: Int): View? = findCachedView(id)

    open fun clearViewCache() {
        cachedViews.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViewCache()
    }
}
