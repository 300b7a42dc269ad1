/*
 * Sends paged list requests through RequestApi and hands the parsed results to the presenter given
 * at construction. Each fetch method builds a JSONObject of column or type, page and size under
 * decoded keys and posts it. On success it parses one decoded field of the response as a JSON
 * array of beans with GsonUtils. Every failure goes to presenter.onLoadFailed, while each success
 * goes to a view interface the presenter is cast to. fetchWallPapers and fetchGravities use a hard
 * cast; the other two use as? and skip the call on a mismatch. Because presenter is a var,
 * callbacks use whichever presenter is set when the response arrives.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.json.JSONObject

class WallPaperFetcher(var presenter: IndexListener) {

    /**
     * 获取壁纸列表
     */
    fun fetchWallPapers(page: Int, size: Int, columnId: Int) {
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), columnId)
        json.put(StringDecoder.decodeString(""), page)
        json.put(StringDecoder.decodeString(""), size)

        // Results come back only through this callback object; the method itself returns nothing.
        RequestApi().requestWallpaperList(json, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                presenter.onLoadFailed()
            }

            override fun onSuccess(response: JSONObject?) {
                // A null response leaves data null. Otherwise optString yields the field text, or
                // an empty string when the field is absent, and that text is parsed as a list of
                // WallPaperBean.
                val data = response?.let {
                    val dataStr = it.optString(StringDecoder.decodeString(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        dataStr,
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                (presenter as MineHasSetView).showWallPapers(data!!)
            }

        })
    }

    /**
     * columnId defaults to 0. The body is built like fetchWallPapers, but it goes to
     * RequestApi.fetchGravities and yields GravityBean items.
     */
    fun fetchGravities(page: Int, size: Int, columnId: Int = 0) {
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), columnId)
        json.put(StringDecoder.decodeString(""), page)
        json.put(StringDecoder.decodeString(""), size)

        RequestApi().fetchGravities(json, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                presenter.onLoadFailed()
            }

            override fun onSuccess(response: JSONObject?) {
                val data = response?.let {
                    val dataStr = it.optString(StringDecoder.decodeString(""))
                    GsonUtils.fromJson<ArrayList<GravityBean>>(
                        dataStr,
                        GsonUtils.getListType(GravityBean::class.java)
                    )
                }
                (presenter as GravityListView).showGravities(data!!)
            }

        })
    }

    /**
     * The type string picks the request path. Four decoded values each map to their own path, and
     * any other type uses a fifth. With the defaults, fetchWallPapersByType(5, t) posts column 5,
     * size 10 and page 0.
     */
    fun fetchWallPapersByType(
        columnId: Int,
        type: String,
        size: Int = 10,
        page: Int = 0
    ) {
        // Compared with equals in order, so the first matching decoded value decides the path.
        val requestMethod = when (type) {
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            else -> StringDecoder.decodeString("")
        }
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), columnId)
        json.put(StringDecoder.decodeString(""), size)
        json.put(StringDecoder.decodeString(""), page)
        RequestApi().postPayloadToPath(json, requestMethod, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                presenter.onLoadFailed()
            }

            // The safe cast skips the success callback when the presenter is not a
            // WallPaperByTypeView, though the response is still parsed first.
            override fun onSuccess(response: JSONObject?) {
                val data = response?.let {
                    val dataStr = it.optString(StringDecoder.decodeString(""))
                    GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                        dataStr,
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                }
                (presenter as? WallPaperByTypeView)?.showWallPapers(data!!)
            }
        })
    }


    /**
     * 获取标签分组
     */
    fun fetchTagGroups(page: Int, size: Int, type: Int = 0) {
        // type defaults to 0 and is added after page and size, in place of the column id the other
        // methods send.
        val json = JSONObject()
        json.put(StringDecoder.decodeString(""), page)
        json.put(StringDecoder.decodeString(""), size)
        json.put(StringDecoder.decodeString(""), type)
        RequestApi().fetchTagGroups(json, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                presenter.onLoadFailed()
            }

            // Unlike the other methods, the parsed list is passed on without a non-null assertion,
            // so showTagGroups receives null when the response is null.
            override fun onSuccess(response: JSONObject?) {
                val data = response?.let {
                    val dataStr = it.optString(StringDecoder.decodeString(""))
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                        dataStr,
                        GsonUtils.getListType(TagGroupBean::class.java)
                    )
                }
                (presenter as? TagGroupView)?.showTagGroups(data)
            }
        })
    }
}
