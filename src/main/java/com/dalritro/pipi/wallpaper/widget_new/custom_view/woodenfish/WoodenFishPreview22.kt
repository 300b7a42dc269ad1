/*
 * A concrete preview that inflates layout_widget_woodenfish_preview_22_1 and keeps the views it
 * looks up in its own map instead of the base class's viewCache.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dalritro.pipi.wallpaper.R

/**
 *   预览页面 木鱼
 */
class WoodenFishPreview22 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {

    val previewViewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getLayoutRes(): Int {
        return R.layout.layout_widget_woodenfish_preview_22_1
    }

    /**
     * Same lookup rule as the base class, but stored in previewViewCache, which clearViewCache
     * empties; ids not found are searched for again on each call.
     */
    override fun getCachedView(viewId: Int): View? {
        var view = previewViewCache[viewId]

        if (view == null) {
            view = findViewById(viewId)
            if (view != null) previewViewCache[viewId] = view
        }

        return view
    }

    override fun clearViewCache() {
        previewViewCache.clear()
    }

}
