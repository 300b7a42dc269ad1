/*
 * Shows a custom-layout toast at the top of the screen. The layout is inflated once, and
 * updateText changes one TextView in it and then shows it as a long toast on the top activity's UI
 * thread.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ActivityUtils

/**
 * Every toast reuses the same inflated rootView, so a text change stays in place for later shows.
 */
class ToastHelper(private val context: Context, layoutId: Int) {

    private var rootView: View? = null

    init {
        rootView = LayoutInflater.from(context).inflate(layoutId, null)
    }


    // 更新内容的方法
    fun updateText(content:String,viewId:Int) {
        // If viewId is not in the layout, the text stays as it was, but the toast is shown anyway.
        val textView = rootView?.findViewById<TextView>(viewId)
        textView?.text = content
        showToastOnUiThread()
    }

    fun showToastOnUiThread() {
        ActivityUtils.getTopActivity().runOnUiThread { showToast() }
    }

    private fun showToast() {
        val toast = Toast(context).apply {
            // The toast is pinned to the top, 200 pixels down.
            setGravity(Gravity.TOP, 0, 200)
            duration = Toast.LENGTH_LONG
            view = rootView
        }
        toast.show()
    }
}
