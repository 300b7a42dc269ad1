/*
 * Shows a view and attaches a click handler to it only while mode is 1. Each accepted click passes
 * a one-second debounce per view, reports a tracking event and then launches a page described by a
 * JSON string. That JSON has one top-level string entry plus a nested object, whose first value
 * depends on AppCore.isEnabled, followed by two true flags and one false flag. isMode repeats the
 * same mode check that bindClickListener uses.
 */
package unnamed

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.DebouncingUtils
import org.json.JSONObject

/**
 * 点击事件处理工具类。
 *
 * 负责处理视图的点击事件，包括防抖验证、点击统计以及页面跳转。
 */
object WidgetClickHelper {

    /**
     * 当前的工作模式。
     *
     * 为 1 时 bindClickListener 会显示视图并绑定点击监听。
     */
    var mode: Int? = 0

    /**
     * 绑定点击监听器。
     *
     * 仅在特定模式下生效，且传入的 view 必须不为空。
     *
     * @param view 要绑定点击事件的组件视图。
     */
    fun bindClickListener(view: View) {
        // A null mode, or any value other than 1, leaves the view's visibility and listener
        // unchanged.
        if (mode != null && (mode == 1)) {
            view.visibility = View.VISIBLE
            // The bound view, not the clicked one, is passed on and becomes the debounce key.
            view.setOnClickListener { v: View ->
                this.handleClick(view, v)
            }
        }
    }

    /** 处理具体的点击事件逻辑。 */
    private fun handleClick(view: View, pview: View) {
        // 防抖逻辑，防止短时间内重复触发点击事件
        if (!DebouncingUtils.isValid(view, 1000)) {
            // A second click on the same view within 1000 ms is dropped, so it neither reports an
            // event nor navigates.
            return
        }

        trackClick(view.context)
    }

    /** 上报点击事件统计并跳转到目标页面。 */
    private fun trackClick(context: Context) {
        // 统计埋点
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        )

        // 组装跳转参数
        val jsonObject = JSONObject()
        val contentJson = JSONObject()
        jsonObject.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        // contentJson is attached before it is filled, and because JSONObject stores the object
        // itself, the later puts still appear in the launched string.
        jsonObject.put(
            StringDecoder.decodeString(""),
            contentJson
        )
        // Only the value written under the first nested key depends on this check; the three flags
        // below are the same in both cases.
        if (AppCore.isEnabled()) {
            contentJson.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        } else {
            contentJson.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        }
        contentJson.put(StringDecoder.decodeString(""), true)
        contentJson.put(StringDecoder.decodeString(""), true)
        contentJson.put(StringDecoder.decodeString(""), false)
        // 执行跳转
        AppLaunchHelper.launch(context, jsonObject.toString())
    }

    /**
     * 检查当前是否处于特定响应模式。
     *
     * @return 如果 mode 为 1 返回 true，否则返回 false。
     */
    fun isMode(): Boolean {
        return mode != null && (mode == 1)
    }
}
