/*
 * Detail view for one super widget variant: adds two layouts to the base detail container and then
 * binds a ViewSnapshotHolder to itself.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet

import com.dalritro.pipi.wallpaper.R

import unnamed.ViewSnapshotHolder

class iOSDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        val imageLoader = ViewSnapshotHolder()
        addLayout(R.layout.view_super_widget_ios_46_1)
        addLayout(R.layout.layout_super_widget_ios_46_1)
        
        // Runs after both addLayout calls, so the views those layouts add are already inside this
        // view when it is bound.
        imageLoader.bind(this)
    }
}
