/*
 * Fetches widget info by id and reports it to an ItemCallback. A successful reply is parsed with
 * Gson into a WidgetInfoBean for onWidgetInfoLoaded, and a failure calls showIndex. The listener
 * is read only when the response arrives, so replacing or clearing it after loadWidgetInfo still
 * takes effect.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject

class WidgetLoader {
    private var listener: ItemCallback? = null
    /**
     * Returns this so the call can be chained before loadWidgetInfo.
     */
    fun setListener(pv: ItemCallback): WidgetLoader {
        this.listener = pv
        return this
    }

    fun resetListener(listener: ItemCallback?) {
        this.listener = listener
    }

    fun getListener(): ItemCallback? {
        return listener
    }

    fun loadWidgetInfo(widgetId: String) {
        val payload = JSONObject()
        payload.put(StringDecoder.decodeString(""), widgetId)

        RequestApi().requestWidgetInfo(payload, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // A null response or a null parse result ends quietly, and no listener method is
                // called.
                val json = response ?: return
                val bean = GsonUtils.fromJson<WidgetInfoBean>(
                    json.optString(
                        StringDecoder.decodeString("")
                    ), WidgetInfoBean::class.java
                )
                if (bean != null) {
                    listener?.onWidgetInfoLoaded(bean)
                }
            }

            override fun onFailure(response: JSONObject?) {
                listener?.showIndex()
            }
        })
    }
}
