/*
 * Detail view for one super widget variant: adds two layouts to the base detail container and then
 * passes itself to a StepCardRenderer.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet

import com.dalritro.pipi.wallpaper.R

import unnamed.StepCardRenderer

class iOSQuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        val stepCardUiBinder = StepCardRenderer()
        addLayout(R.layout.view_super_widget_ios_quaiobject_46_1)
        addLayout(R.layout.layout_super_widget_ios_quaiobject_46_1)
        
        // Called only after both layouts are added, so the renderer receives this view with both
        // layouts' views already inside it.
        stepCardUiBinder.render(this)
    }
}
