/*
 * A view that inflates one of two child layouts chosen by a styled attribute, then writes hours,
 * minutes and seconds into its tvHour, tvMinute and tvSecond children. Both inflation and every
 * setTime update are queued with post, so an update requested after construction runs after the
 * layout is in place.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class TimerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TimerText)
        // Index 0 is the first attribute of the TimerText styleable; when it is unset, a decoded
        // default is used instead.
        val textStyle = a.getString(0) ?: StringDecoder.decodeString("")
        post { inflateLayout(textStyle) }
    }

    private fun inflateLayout(textStyle: String) {
        // If textStyle matches neither decoded value, no layout is inflated.
        if (textStyle == StringDecoder.decodeString("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
        } else if (textStyle == StringDecoder.decodeString("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
        }
    }

    private fun updateDisplay(time: Long) {
        // Negative times are clamped to zero, so the display never shows negative parts.
        val safeTime = if (time < 0) 0L else time
        // Example: 3,725,000 ms gives hours 1, then minutes 2 from 125,000 / 60,000, then seconds
        // 5 from 5,000 / 1,000; each part below 10 gets a decoded prefix.
        val hours = safeTime / (60 * 60 * 1000)
        val hStr: String = if (hours < 10) StringDecoder.decodeString("") + hours else "$hours"
        findViewById<TextView>(R.id.tvHour).text = hStr

        val minutes = safeTime % (60 * 60 * 1000) / (60 * 1000)
        val mStr = if (minutes < 10) StringDecoder.decodeString("") + minutes else "$minutes"
        findViewById<TextView>(R.id.tvMinute).text = mStr

        val seconds = safeTime % (60 * 60 * 1000) % (60 * 1000) / 1000
        val sStr = if (seconds < 10) StringDecoder.decodeString("") + seconds else "$seconds"
        findViewById<TextView>(R.id.tvSecond).text = sStr
    }

    fun setTime(time: Long) {
        post { updateDisplay(time) }
    }
}
