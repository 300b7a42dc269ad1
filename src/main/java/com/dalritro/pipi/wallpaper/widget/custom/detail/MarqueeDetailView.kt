/*
 * Previews the marquee super widget. setupContent inflates its layout first and then hands this
 * view to StepStorageBinder, which needs the inflated views to be in place already.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.StepStorageBinder

/**
 * 跑马灯详情视图：步数与存储
 */
class MarqueeDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        addLayout(R.layout.view_super_widget_marquee_46_1)
        StepStorageBinder().计步存储绑定器(this)
    }
}
