/*
 * Shows an AirpodsView as a popup card. Tapping outside the card dismisses it, while taps on the
 * card itself are absorbed. Callers set up the card through setStyle, setName and setBattery,
 * which pass straight through to AirpodsView, then call show to slide it in. dismiss either
 * animates the card out or, when immediately is true, skips the animation. Both paths end by
 * notifying onDismissListener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.StringDecoder

class AirpodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Resolved lazily on first access, which happens in init after the layout has been inflated;
     * looking it up before inflation would find no view.
     */
    private val airpodsView: AirpodsView by lazy { findViewById<AirpodsView>(R.id.airpodsView) }

    interface OnDismissListener{
        fun onDismiss()
    }

    var onDismissListener: OnDismissListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)
        // Giving the card its own click listener makes it consume its own taps, so they never
        // reach the root listener set on the next line.
        airpodsView.setOnClickListener { onAirpodsClick(it) }
        setOnClickListener { onRootClick(it) }
    }

    private fun onRootClick(it: View) {
        dismiss()
    }

    // 拦截airpodsView上的点击，避免触发外层的关闭
    private fun onAirpodsClick(it: View) {
    }

    /**
     * ClickUtils sets a wrapped listener that drops rapid repeat taps, taking the place of the
     * no-op card listener set in init.
     */
    fun setAirpodsViewClickListener(listener: OnClickListener) {
        ClickUtils.applySingleDebouncing(airpodsView, listener)
    }

    fun setStyle(widgetCode: String){
        airpodsView.setStyle(widgetCode)
    }

    fun show() {
        animateShow()
    }

    fun setBattery(battery: Int, charging: Boolean) {
        airpodsView.setBattery(battery, charging)
    }

    fun setName(name: String) {
        airpodsView.setName(name)
    }

    fun dismiss(immediately: Boolean = false) {
        animateDismiss(immediately)
    }

    private fun animateDismiss(immediately: Boolean) {
        // Immediate dismissal runs no animation and calls the listener synchronously.
        if (immediately) {
            onDismissListener?.onDismiss()
            return
        }

        // Moves the card from 0 to the pipi_dp_360 dimension over 300 ms after a 10 ms delay;
        // onDismiss fires only when the animation ends, not when it is cancelled.
        val animator = android.animation.ObjectAnimator.ofFloat(airpodsView, StringDecoder.decode(""), 0f, context.getDimenPixelSize(R.dimen.pipi_dp_360).toFloat())
        animator.duration = 300
        animator.startDelay = 10
        animator.interpolator = android.view.animation.AccelerateDecelerateInterpolator()
        animator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator?) {}
            override fun onAnimationEnd(animation: android.animation.Animator?) {
                onDismissListener?.onDismiss()
            }

            override fun onAnimationCancel(animation: android.animation.Animator?) {}
            override fun onAnimationRepeat(animation: android.animation.Animator?) {}
        })
        animator.start()
    }

    private fun animateShow() {
        // Starts at twice the pipi_dp_360 dimension and eases down to 0, for example from 720 px
        // to 0 when that dimension resolves to 360 px.
        val animator = android.animation.ObjectAnimator.ofFloat(airpodsView, StringDecoder.decode(""), context.getDimenPixelSize(R.dimen.pipi_dp_360)*2f, 0f)
        animator.duration = 300
        animator.startDelay = 10
        animator.interpolator = android.view.animation.AccelerateDecelerateInterpolator()
        animator.start()
    }

    // view缓存
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Looks the id up once and keeps the view; a missing id returns null without being stored, so
     * it is searched again on every call.
     */
    fun findCachedViewById(id: Int):View? {
        if (viewCache[id] == null) {
            val view = findViewById<View?>(id) ?: return null
            viewCache[id] = view
        }
        return viewCache[id]
    }
}
