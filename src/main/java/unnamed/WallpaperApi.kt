/*
 * Wraps two recommendation POST requests. Each builds a JSON payload, sends it through a new
 * RequestApi, and parses a string field of the response with Gson into a bean list passed to the
 * callback. requestWallpapers picks theme or wallpaper beans from the type argument, while
 * requestSetSuccessTabs parses tab beans. A failed request reports null.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import org.json.JSONObject

class WallpaperApi {

    fun requestWallpapers(categoryId: String, type: String, page: String, callback: (List<BaseBean>?) -> Unit) {
        val postPayload = JSONObject()
        postPayload.put(StringDecoder.decodeString(""), categoryId)
        postPayload.put(StringDecoder.decodeString(""), type)
        postPayload.put(StringDecoder.decodeString(""), page)
        // One type value adds an extra fixed field to the payload; the same comparison later
        // selects ThemeBean parsing.
        if (type == StringDecoder.decodeString("")) {
            postPayload.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        }

        RequestApi().postRecommendList(postPayload, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                callback(null)
            }

            override fun onSuccess(json: JSONObject?) {
                var beanList: List<BaseBean>? = null
                if (type == StringDecoder.decodeString("")) {
                    if (json != null) {
                        // ThemeBean and WallPaperBean results are both held as BaseBean, so
                        // callers get one list type for either kind.
                        val themeList: ArrayList<BaseBean> = GsonUtils.fromJson(json.optString(StringDecoder.decodeString("")), GsonUtils.getListType(ThemeBean::class.java))
                        beanList = themeList
                    }
                } else if (json != null) {
                    val wallpaperList: ArrayList<BaseBean> = GsonUtils.fromJson(json.optString(StringDecoder.decodeString("")), GsonUtils.getListType(WallPaperBean::class.java))
                    beanList = wallpaperList
                }
                // Copied into a fresh list, so on success the callback always gets a non-null
                // list, empty when json was null; only onFailure yields null.
                val list = ArrayList<BaseBean>()
                if (beanList != null) {
                    for (bean in beanList) {
                        list.add(bean)
                    }
                }
                callback(list)
            }
        })
    }

    fun requestSetSuccessTabs(categoryId: String, callback: (List<SetSuccessRecommendTabBean>?) -> Unit) {
        val postPayload = JSONObject()
        postPayload.put(StringDecoder.decodeString(""), categoryId)

        RequestApi().postRecommendTabs(postPayload, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                callback(null)
            }

            override fun onSuccess(json: JSONObject?) {
                if (json != null) {
                    // The parsed list is handed over directly rather than copied as in
                    // requestWallpapers.
                    val beanList: ArrayList<SetSuccessRecommendTabBean> = GsonUtils.fromJson(json.optString(StringDecoder.decodeString("")), GsonUtils.getListType(SetSuccessRecommendTabBean::class.java))
                    callback(beanList)
                }
            }
        })
    }
}
