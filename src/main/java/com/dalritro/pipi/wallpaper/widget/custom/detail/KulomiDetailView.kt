/*
 * Builds a detail view from one layout, then passes itself to a new WidgetViewBinder whose
 * updateViews fills the content. findCachedView memoizes id lookups in viewCache, and clearCache
 * resets it.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import unnamed.WidgetViewBinder

/**
 * Kulomi详情视图
 */
class KulomiDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        val binder = WidgetViewBinder()
        addLayout(R.layout.view_super_widget_kulomi_46_1)
        // updateViews runs after the layout is added, so the views it looks up are present.
        binder.updateViews(this)
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Cached views are returned directly. Misses call findViewById, and null results are not
     * stored.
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

    override fun clearCache() {
        viewCache.clear()
    }
}
