/*
 * Builds a detail view from a single layout and binds no data to it. findCachedView memoizes id
 * lookups in viewCache until clearCache empties it.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R

/**
 * 八卦_4x6_1详情视图
 */
class GossipDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        /**
         * 引用布局
         */
        addLayout(R.layout.layout_super_widget_gossip_46_1)
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Cached views are returned directly. On a miss, findViewById runs, and only a non-null result
     * is stored.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Lookups after this search the hierarchy again.
     */
    override fun clearCache() {
        viewCache.clear()
    }
}
