/*
 * Both methods clear the translucent flag and set FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before writing
 * statusBarColor, because the window applies that colour only in this state.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/** Status bar colouring from API 21 on, where the window draws the bar's background itself. */
object StatusBarApi21 {

    /** Lays the content under the status bar; the bar is clear, or dimmed when [translucent]. */
    fun setTranslucent(activity: Activity, translucent: Boolean) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // 0x40000000 is black at alpha 0x40, about 25 percent opacity; the layout flags let
        // content extend under the bar with stable insets.
        window.statusBarColor = if (translucent) 0x40000000 else Color.TRANSPARENT
    }

    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }
}
