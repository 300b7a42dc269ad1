/*
 * Preview view for the 42 variant: it hands its own layout resource to WoodenFishPreview and keeps
 * a per-instance map from view id to View. Each id hits findViewById only until it is cached, and
 * clearViewCache empties the map.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dalritro.pipi.wallpaper.R

class WoodenFishPreview42 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : WoodenFishPreview(context, attrs, defStyle) {
    override fun getLayoutRes(): Int = R.layout.layout_widget_woodenfish_preview_42_1

    private val preview42ViewCache = mutableMapOf<Int, View>()

    // 缓存管理
    override fun getCachedView(id: Int): View? {
        return preview42ViewCache[id] ?: findViewById<View>(id)?.also { preview42ViewCache[id] = it }
    }

    override fun clearViewCache() {
        preview42ViewCache.clear()
    }
}
