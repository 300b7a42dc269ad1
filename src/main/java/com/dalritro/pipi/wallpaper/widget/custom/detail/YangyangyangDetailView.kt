package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * Detail view of the Yangyangyang super widget.
 * Adds the view_super_widget_yangyangyang_46_1 + layout_super_widget_yangyangyang_46_1 pair and shows the day count.
 */
class YangyangyangDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        addLayout(R.layout.view_super_widget_yangyangyang_46_1)
        addLayout(R.layout.layout_super_widget_yangyangyang_46_1)
        
        // Fill in dynamic data
        findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getLunarDaysLeftInYear().toString()
    }
}
