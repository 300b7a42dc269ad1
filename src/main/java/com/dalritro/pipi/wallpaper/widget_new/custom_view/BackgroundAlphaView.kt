/*
 * Wraps a seek bar that sets the widget background transparency as a percentage, inflating its own
 * layout into this ConstraintLayout. Every progress change updates the percentage label. User
 * drags are forwarded to the registered AlphaChangeListener, while a value pushed in through
 * applyAlphaConfig raises outCall so that one callback is skipped. Releasing the thumb sends a
 * tracking event with the final progress and the detail screen's current state.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlin.jvm.JvmOverloads
import unnamed.EventTracker
import unnamed.StringDecoder

class BackgroundAlphaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs){
    private var listener: AlphaChangeListener? = null
    /**
     * Set just before a value is assigned from code, and cleared by the next onProgressChanged, so
     * it suppresses exactly one listener callback.
     */
    var outCall = false

    init {
        inflateLayout()
        // Runs after inflateLayout, because the seek bar only exists once the layout is attached.
        findViewById<SeekBar>(R.id.progress).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label follows every change, whether the user or the code made it; progress
                // 40 shows "40%".
                findViewById<TextView>(R.id.progressDisplay).text = "$progress%"
                // 由代码设置进度时不回调监听
                if (outCall) {
                    // Reset here so later user drags reach the listener again.
                    outCall = false
                    return
                }
                // Does nothing until setListeners has been called.
                listener?.onAlphaChanged(progress)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // A null seekBar reports "0", and a missing current state reports empty strings
                // for the unlock way and the widget code.
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        cominghur4 = (seekBar?.progress ?: 0).toString(),
                        cominghur5 = WidgetDetailAct.getCurrentState()?.unlockWay ?: "",
                        cominghur7 = WidgetDetailAct.getCurrentState()?.currentWidgetCode ?: ""
                    )
                )
            }
        })
    }

    private fun inflateLayout() {
        // Inflating with this view as root attaches the children, so findViewById can locate the
        // progress and progressDisplay views.
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_customization_background_transparent, this)
    }

    fun getLayoutHeight(): Int {
        // The height comes from a fixed dimension resource, not from measuring the content.
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)
    }

    interface AlphaChangeListener {
        /**
         * 当透明度发生变化时回调。
         * */
        fun onAlphaChanged(progress: Int)
    }

    fun setListeners(listener: AlphaChangeListener) {
        // Keeps only one listener; a new call replaces the previous one.
        this.listener = listener
    }

    fun applyAlphaConfig(alpha: EditConfig.Alpha) {
        // The flag must be set before the progress is assigned, because the callback reads it when
        // the value changes.
        outCall = true
        findViewById<SeekBar>(R.id.progress).progress = alpha.alpha
    }
}
