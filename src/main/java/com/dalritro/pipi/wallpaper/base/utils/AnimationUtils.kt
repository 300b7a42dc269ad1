/*
 * Animations keyed by a target state; hiding is the only state defined.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/** View animations by target state. */
object AnimationUtils {

    enum class AnimationState {
        STATE_HIDDEN
    }

    /** Animates [view] to [state] over [duration] ms: hidden fades it out, then takes it off the layout. */
    fun animateState(view: View, state: AnimationState, duration: Long) {
        when (state) {
            // The view keeps its space while fading and becomes GONE only in the end action; its
            // alpha is left at 0 afterwards.
            AnimationState.STATE_HIDDEN -> view.animate().alpha(0f).setDuration(duration)
                .withEndAction { view.visibility = View.GONE }.start()
        }
    }
}
