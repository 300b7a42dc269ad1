/*
 * Previews the quasi-object super widget. setupContent inflates its layout first and then lets
 * StepWidgetFiller fill the step views, which exist only after the inflate.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.StepWidgetFiller

/**
 * 拟物详情视图：步数
 */
class QuasiObjectDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        addLayout(R.layout.view_super_widget_quaiobject_46_1)
        StepWidgetFiller().updateStepViews(this)
    }
}
