/*
 * Maps a 0–100 percent to an ImageView alpha; for example, 50 gives 0.5f.
 */
package unnamed

import android.widget.ImageView

object ViewAlphaHelper {
    fun setAlphaPercent(view: ImageView, percent: Int) {
        view.alpha = percent.toFloat() / 100
    }
}
