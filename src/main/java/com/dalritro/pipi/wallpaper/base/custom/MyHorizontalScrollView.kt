/*
 * A HorizontalScrollView that, on every touch event it dispatches, tells its parent not to
 * intercept, so horizontal drags stay with it inside scrolling containers. It also keeps an
 * id-to-view lookup cache.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView
import java.util.LinkedHashMap

class MyHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 告诉 ScrollView 不要拦截触摸事件
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
    /**
     * 清理缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * Only found views are cached, so clear the cache if the children are replaced.
     */
    fun findCachedView(viewId: Int): View? {
        val cache = viewCache
        var view = cache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) cache[viewId] = view
        }
        return view
    }
}
