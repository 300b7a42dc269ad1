/*
 * Before API 21 the window cannot colour the status bar itself. So the bar is made translucent,
 * and a coloured View as tall as the bar is laid across the top of the decor view. The first child
 * of the content frame is pushed down by the same height as a top margin. setTranslucentStatusBar
 * builds this setup and setTransparentStatusBar takes it down. The two tags are the only shared
 * state: one marks the added bar view so it can be found and replaced, the other marks the shifted
 * content so its margin changes only once.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import dev.utils.R

/**
 * 状态栏颜色
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
object StatusBarApi19 {

    private val statusBarTag = StringDecoder.decodeString("")
    private val offsetTag = StringDecoder.decodeString("")

    /**
     * MATCH_PARENT width with Gravity.TOP pins the view across the top edge; the tag is what
     * removeStatusBarView searches for.
     */
    private fun addStatusBarView(activity: Activity, color: Int, height: Int): View {
        val decorView = activity.window.decorView as ViewGroup
        val statusBarView = View(activity)
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
        lp.gravity = Gravity.TOP
        statusBarView.layoutParams = lp
        statusBarView.setBackgroundColor(color)
        statusBarView.tag = statusBarTag
        decorView.addView(statusBarView)
        return statusBarView
    }

    /**
     * Removes only the first tagged view found. setTranslucentStatusBar calls this before every
     * add, so at most one bar view exists.
     */
    private fun removeStatusBarView(activity: Activity) {
        val decorView = activity.window.decorView as ViewGroup
        val fakeStatusBarView = decorView.findViewWithTag<View>(statusBarTag)
        if (fakeStatusBarView != null) decorView.removeView(fakeStatusBarView)
    }

    /**
     * Returns 0 when the dimension id is not found, which gives a zero-height bar view and leaves
     * margins unchanged.
     */
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resId = context.resources
            .getIdentifier(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        if (resId > 0) result = context.resources.getDimensionPixelOffset(resId)
        return result
    }

    private fun applyTopMargin(contentView: View?, statusBarHeight: Int) {
        if (contentView == null) return
        // The tag guard keeps repeated calls from stacking: with a 63 px bar and margin 0, the
        // first call sets 63 and a second sees the tag and keeps 63. The cast throws unless the
        // view has FrameLayout params.
        if (offsetTag != contentView.tag) {
            val lp = contentView.layoutParams as FrameLayout.LayoutParams
            lp.topMargin += statusBarHeight
            contentView.layoutParams = lp
            contentView.tag = offsetTag
        }
    }

    private fun removeTopMargin(contentView: View?, statusBarHeight: Int) {
        if (contentView == null) return
        // Subtracts the height measured now, so it undoes the earlier shift exactly only if the
        // bar height is unchanged; clearing the tag lets applyTopMargin shift again.
        if (offsetTag == contentView.tag) {
            val lp = contentView.layoutParams as FrameLayout.LayoutParams
            lp.topMargin -= statusBarHeight
            contentView.layoutParams = lp
            contentView.tag = null
        }
    }

    /**
     * 设置透明状态栏
     *
     * @param activity
     * @param color
     */
    fun setTranslucentStatusBar(activity: Activity, color: Int) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val contentView = (activity.window.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup).getChildAt(0)
        val statusBarHeight = getStatusBarHeight(activity)
        removeStatusBarView(activity)
        addStatusBarView(activity, color, statusBarHeight)
        applyTopMargin(contentView, statusBarHeight)
        // With fitsSystemWindows off, the system does not inset the content on top of the margin
        // already added.
        if (contentView != null) contentView.fitsSystemWindows = false
        val toolbar = activity.findViewById<View>(
            activity.resources.getIdentifier(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                activity.packageName
            )
        )
        // The action bar height is passed on only when a view with that id exists and the theme
        // resolves actionBarSize; otherwise nothing more happens.
        if (toolbar != null) {
            val tv = TypedValue()
            if (activity.theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
                val actionBarHeight =
                    TypedValue.complexToDimensionPixelSize(tv.data, activity.resources.displayMetrics)
                StatusBarUtils.setStatusBarPadding(activity, actionBarHeight)
            }
        }
    }

    /**
     * 设置透明状态栏，并移除伪状态栏与顶部边距
     *
     * @param activity
     */
    fun setTransparentStatusBar(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val contentView = (activity.findViewById<View>(Window.ID_ANDROID_CONTENT) as ViewGroup).getChildAt(0)
        removeStatusBarView(activity)
        // The translucent flag stays set, so once the bar view and margin are gone the content is
        // drawn under the status bar.
        removeTopMargin(contentView, getStatusBarHeight(activity))
        if (contentView != null) contentView.fitsSystemWindows = false
    }
}
