/*
 * Preview view built on WoodenFishPreview that names its own layout resource and memoises
 * findViewById results by id until clearViewCache empties the map.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import java.util.LinkedHashMap

class WoodenFish2Preview22 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1,
) : WoodenFishPreview(context, attrs, defStyle) {

    @JvmField
    var cachedViews: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutRes(): Int = R.layout.layout_widget_woodenfish2_preview_22_1

    override fun getCachedView(id: Int): View? {
        // When findViewById yields null, the method returns null without storing anything, so a
        // miss is retried on the next call; a found view stays cached.
        return cachedViews.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }


}
