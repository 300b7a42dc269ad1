/*
 * Sets the view GONE when its animation ends or is cancelled; the view stays in the hierarchy but
 * takes no layout space and can be shown again.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Hides the effect's view in the page once its animation has played. */
class RemoveViewOnEndListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
