/*
 * Sets alpha to 0 before making the view visible, so it never appears at full opacity first, then
 * animates alpha to 1 over the given milliseconds.
 */
package unnamed

import android.view.View

/** Shows a floating view by fading it in. */
object FloatViewAnimator {
    fun showWithDuration(view: View, duration: Long) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).start()
    }
}
