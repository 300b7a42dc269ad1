/*
 * Previews the simple moon-night super widget. setupContent inflates its layout and then has
 * WeatherWidgetBinder set the network icons, which exist only after the inflate.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.WeatherWidgetBinder

/**
 * 简单月夜详情视图：网络状态图标
 */
class SimpleMoonNightDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        addLayout(R.layout.view_super_widget_simple_moonnight_46_1)
        WeatherWidgetBinder().bindNetworkIcons(this)
    }
}
