/*
 * Builds a detail view from two stacked layouts and hands itself to a new StepStatsBinder, which
 * fills in the step views. findCachedView memoizes id lookups in viewCache, and clearCache resets
 * it.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import unnamed.StepStatsBinder

/**
 * 漫画风4x6_1详情视图
 */
class ComicStyleDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        val binder = StepStatsBinder()
        addLayout(R.layout.view_super_widget_comic_style_46_1)
        addLayout(R.layout.layout_super_widget_comic_style_46_1)
        // Binding runs after both layouts are added, so the views the binder looks up already
        // exist.
        binder.bindStepViews(this)
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * A lookup that misses calls findViewById, and a null result is not stored.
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
     * Emptying the cache drops the held view references.
     */
    override fun clearCache() {
        viewCache.clear()
    }
}
