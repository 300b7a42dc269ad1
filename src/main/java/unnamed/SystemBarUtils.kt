/*
 * Mixes direct window calls with delegation to StatusBarUtils and LightStatusBarUtils. Bar heights
 * come from the platform's own android dimen resources.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.Window
import android.view.WindowManager

/** Status and navigation bar work behind StatusBarUtils2. */
object SystemBarUtils {

    @JvmStatic
    fun applyTransparentStatusBar(activity: Activity) = StatusBarUtils.setTransparentStatusBar(activity)

    /** Back to an opaque status bar with dark icons off. */
    @JvmStatic
    fun applyDefaultStatusBar(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every other system UI flag, including
        // layout-fullscreen and the light-bar flag.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    /** Moves [view]'s content below the status bar. */
    @JvmStatic
    fun applyStatusBarPadding(context: Context, view: View) {
        // Adds to the current padding, so each call shifts again: a top padding of 10 with a 24 px
        // bar becomes 34, then 58.
        view.setPadding(
            view.paddingLeft, view.paddingTop + queryStatusBarHeight(context.resources),
            view.paddingRight, view.paddingBottom
        )
    }

    @JvmStatic
    fun applyWindowFlags(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    @JvmStatic
    fun queryStatusBarHeight(res: Resources): Int = systemDimen(res, "status_bar_height")

    @JvmStatic
    fun applyLightStatusBar(activity: Activity, isLight: Boolean) = LightStatusBarUtils.setLightStatusBar(activity, isLight)

    @JvmStatic
    fun queryNavigationBarHeight(res: Resources): Int = systemDimen(res, "navigation_bar_height")

    @JvmStatic
    fun applySystemBarStyle(activity: Activity, isStatusBarLight: Boolean, statusBarColor: Int, navColor: Int) {
        // The draw-backgrounds flag is set first because the window ignores statusBarColor and
        // navigationBarColor without it.
        applyWindowFlags(activity.window)
        activity.window.statusBarColor = statusBarColor
        activity.window.navigationBarColor = navColor
        applyLightStatusBar(activity, isStatusBarLight)
    }

    private fun systemDimen(res: Resources, name: String): Int {
        // getIdentifier returns 0 for an unknown name, so a missing resource yields a height of 0
        // rather than an exception.
        val id = res.getIdentifier(name, "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
