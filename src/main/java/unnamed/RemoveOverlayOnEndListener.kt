/*
 * Removes a window-manager overlay view when its animation ends; Animator also calls
 * onAnimationEnd after a cancel, so cancelling removes the view too.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.WindowManager

/** Takes the effect's overlay off the screen once its animation has played. */
class RemoveOverlayOnEndListener(
    private val view: View,
    private val windowManager: WindowManager
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // WindowManager.removeView throws for a view that is not attached, so an overlay that was
        // already removed is left alone.
        if (view.isAttachedToWindow) windowManager.removeView(view)
    }
}
