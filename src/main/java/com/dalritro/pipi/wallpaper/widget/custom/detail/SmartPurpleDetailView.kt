/*
 * Previews the smart purple super widget. setupContent inflates its layout and then has
 * SmartPurpleWidgetBinder fill the status panel, which exists only after the inflate.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.SmartPurpleWidgetBinder

/**
 * 紫色智能详情视图：状态面板
 */
class SmartPurpleDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        addLayout(R.layout.view_super_widget_smart_purple_46_1)
        SmartPurpleWidgetBinder().bindStatusPanel(this)
    }
}
