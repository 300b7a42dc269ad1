/*
 * Builds a detail view from two stacked layouts and writes the count from
 * MyAppWidgetHelper.getLunarDaysLeftInYear into tvLeftDay as a bare number. findCachedView
 * memoizes id lookups in viewCache until clearCache runs.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * Colorful_4x6_1详情视图
 */
class ColorfulDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        addLayout(R.layout.view_super_widget_colorful_46_1)
        addLayout(R.layout.layout_super_widget_colorful_46_1)
        // tvLeftDay is looked up only after both addLayout calls, because the view has to be in
        // the hierarchy by then.
        findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getLunarDaysLeftInYear().toString()
    }

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Misses fall back to findViewById, and null results are not cached.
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
     * Later lookups search the hierarchy again after this.
     */
    override fun clearCache() {
        viewCache.clear()
    }
}
