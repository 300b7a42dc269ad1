/*
 * A LinearLayoutManager that attaches a LinearSnapHelper when its RecyclerView is attached to the
 * window.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** Linear layout of a gallery: a scroll or fling comes to rest with the nearest item centred. */
class GalleryLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // Skipped when the list already has a fling listener, because LinearSnapHelper refuses to
        // attach over an existing one.
        if (view.onFlingListener == null) {
            LinearSnapHelper().attachToRecyclerView(view)
        }
    }
}
