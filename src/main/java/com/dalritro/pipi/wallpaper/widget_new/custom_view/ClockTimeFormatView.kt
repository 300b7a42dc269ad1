/*
 * Shows a 12/24-hour radio choice for a clock widget and reports user changes through
 * OnTimeFormatChangedListener. The radio group comes from the inflated layout. checkedId remembers
 * the last known choice so that clears and repeats are ignored, and setTimeFormat updates the UI
 * without firing the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 描述 : Widget 时钟时间格式（12/24 小时制）选择视图
 */
class ClockTimeFormatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    val viewCache = mutableMapOf<Int, View>()
    private val radioGroup: RadioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    /**
     * This is the last choice seen. It starts at the 24-hour button, so a first user tap on rb24
     * raises no event.
     */
    private var checkedId = R.id.rb24
    private var listener: OnTimeFormatChangedListener? = null

    interface OnTimeFormatChangedListener {
        fun onTimeFormatChanged(is24: Boolean)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_time_format_select, this)

        radioGroup.setOnCheckedChangeListener { group, _ ->
            val selected = group.checkedRadioButtonId
            // NO_ID comes from clearCheck and is skipped, as is a choice equal to checkedId, so
            // each distinct switch is reported once.
            if (selected != View.NO_ID && selected != checkedId) {
                this.checkedId = selected
                listener?.onTimeFormatChanged(is24 = selected == R.id.rb24)
            }
        }
    }

    fun setTimeFormat(format: EditConfig.TimeFormat) {
        radioGroup.clearCheck()
        // checkedId is stored before check() is called, so the change event that follows matches
        // it and is swallowed. For example, a 12-hour format selects rb12 and the listener stays
        // silent.
        checkedId = if (format.is24HourFormat) R.id.rb24 else R.id.rb12
        radioGroup.check(checkedId)
    }

    fun getListener(): OnTimeFormatChangedListener? {
        return listener
    }

    fun setListener(listener: OnTimeFormatChangedListener?) {
        this.listener = listener
    }

    fun clearViews() {
        viewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
