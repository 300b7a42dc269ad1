/*
 * Pulses a ConstraintLayout by looping its scale from 1.0 up to 1.05 and back every 1.5 seconds.
 * startBoom replaces any running animator, each frame goes through updateScale, and detaching from
 * the window cancels the loop.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class BoomConstraintLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(
    context, attributeSet
) {

    // 以 100 -> 105 -> 100 的比例循环缩放
    fun startBoom() {
        // Cancelling first keeps repeated calls from stacking two animators on one view.
        anim?.cancel()
        anim = ValueAnimator.ofFloat(100F, 105F, 100F)
        anim?.addUpdateListener { updateScale(this@BoomConstraintLayout, it) }
        anim?.duration = 1500
        anim?.repeatCount = ValueAnimator.INFINITE
        anim?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anim?.cancel()
    }

    var anim: ValueAnimator? = null

    private fun updateScale(icon: BoomConstraintLayout, animator: ValueAnimator?) {
        // animatedValue runs 100 to 105, so dividing by 100 gives scales 1.0 to 1.05.
        val scale = animator?.animatedValue as Float / 100
        icon.scaleX = scale
        icon.scaleY = scale
    }
}
