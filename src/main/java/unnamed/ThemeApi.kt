/*
 * Wraps four backend calls: theme detail, widget upload, paged theme list and tab list. Each one
 * builds a JSONObject body, sends it through a new RequestApi instance and reports back through a
 * nullable listener field. Callers set a listener first, either through a with...Callback builder
 * or by assigning the field, and then call the request. On failure the listener's showError runs.
 * On success one response field is parsed with GsonUtils, and if the response or the parsed value
 * is null no listener is called. Every JSON key comes from StringDecoder.decode.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import org.json.JSONObject

class ThemeApi {

    /**
     * Listeners are read only when a response arrives, so replacing or clearing one before then
     * changes who receives the result.
     */
    var themeCallback: ThemeCallback? = null
    var tabCallback: ThemeTabCallback? = null
    var themeListCallback: ThemeListCallback? = null
    var widgetCallback: WidgetCallback? = null

    //主题详情
    fun withThemeCallback(callback: ThemeCallback?) = apply {
        themeCallback = callback
    }

    fun requestTheme(id: String) {
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), id)
        }
        RequestApi().requestThemeDetail(json, object : ResponseCallbacks.JsonCallback{
            override fun onFailure(json: JSONObject?) {
                themeCallback?.showError()
            }

            override fun onSuccess(json: JSONObject?) {
                // A null response skips the callback entirely, so neither onThemeLoaded nor
                // showError fires.
                val theme = json?.optString(StringDecoder.decode(""))
                    ?.let { GsonUtils.fromJson(it, ThemeBean::class.java) }

                theme?.let { themeCallback?.onThemeLoaded(it) }
            }

        })

    }

    fun withWidgetCallback(callback: WidgetCallback?) = apply {
        widgetCallback = callback
    }

    /**
     * showToast defaults to a decoded constant, and the shared deviceId is added to the body next
     * to the three caller values.
     */
    fun uploadWidget(
        name: String,
        tab: String,
        pic: String,
        showToast: String = StringDecoder.decode("")
    ) {
        val property = JSONObject().apply {
            put(StringDecoder.decode(""), tab)
            put(StringDecoder.decode(""), name)
            put(StringDecoder.decode(""), pic)
            put(StringDecoder.decode(""), showToast)
            put(StringDecoder.decode(""), deviceId)
        }

        RequestApi().uploadWidget(property, object :ResponseCallbacks.JsonCallback{
            override fun onFailure(json: JSONObject?) {
                widgetCallback?.showError()
            }

            override fun onSuccess(json: JSONObject?) {
                // The field is parsed as a list through GsonUtils.getListType, and the whole list
                // goes to onWidgetsLoaded.
                val beans= json?.optString(StringDecoder.decode(""))
                    ?.let { GsonUtils.fromJson<ArrayList<WidgetBean>>(it, GsonUtils.getListType(
                        WidgetBean::class.java)) }
                beans?.let { widgetCallback?.onWidgetsLoaded(it) }
            }

        })


    }

    //主题列表
    fun withThemeListCallback(callback: ThemeListCallback?) = apply {
        themeListCallback = callback
    }

    /**
     * pageSize defaults to 10. Because it comes before the required code, callers that omit it
     * must name code, for example requestThemeList(1, code = c).
     */
    fun requestThemeList(current: Int, pageSize: Int = 10, code: String) {
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), current)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), deviceId)
            put(StringDecoder.decode(""), code)
        }

        RequestApi().requestThemeList(json, object : ResponseCallbacks.JsonCallback{
            override fun onFailure(json: JSONObject?) {
                themeListCallback?.showError()
            }

            override fun onSuccess(json: JSONObject?) {
                val themes = json?.optString(StringDecoder.decode(""))
                    ?.let { GsonUtils.fromJson<ArrayList<ThemeBean>>(it, GsonUtils.getListType(ThemeBean::class.java)) }

                themes?.let { themeList ->
                    themeListCallback?.onThemeListLoaded(themeList)
                }
            }
        })
    }

    //标签
    fun requestTabs() {
        // No builder sets tabCallback, so it must be assigned directly before this call for
        // results or errors to reach anyone.
        val json = JSONObject().apply {
            put(StringDecoder.decode(""), deviceId)
        }
        RequestApi().postTabs(json, object : ResponseCallbacks.JsonCallback{
            override fun onFailure(json: JSONObject?) {
                tabCallback?.showError()
            }

            override fun onSuccess(json: JSONObject?) {
                val tabs = json?.optString(StringDecoder.decode(""))
                    ?.let { GsonUtils.fromJson<ArrayList<ThemeTabBean>>(it, GsonUtils.getListType(ThemeTabBean::class.java)) }

                tabs?.let { tabList ->
                    tabCallback?.onTabsLoaded(tabList)
                }
            }
        })
    }

    companion object {
        @JvmField
        val deviceId = StringDecoder.decode("")
    }
}
