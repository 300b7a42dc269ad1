/*
 * Sends search-related requests through RequestApi and turns each JSON response into beans with
 * GsonUtils. Results go to whichever WallpaperListView or ISearchView was registered beforehand.
 * Both listeners sit in nullable fields, so a response that arrives while none is set is dropped
 * without notice. searchWallpapers pages by offset and size, and loadSearchGuess reports null on
 * failure.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONException
import org.json.JSONObject

/**
 * 搜索壁纸加载器
 *
 * 负责加载搜索相关的壁纸数据，包括搜索壁纸列表、猜你想搜数据等。
 */
class WallpaperSearchLoader {

    /** 壁纸列表监听器 */
    private var wallpaperListener: WallpaperListView? = null

    /** 搜索监听器 */
    private var searchListener: ISearchView? = null

    /**
     * Registering replaces any earlier listener, and only the latest one receives callbacks.
     */
    fun setWallpaperListener(listener: WallpaperListView) {
        wallpaperListener = listener
    }

    fun setSearchListener(listener: ISearchView) {
        searchListener = listener
    }

    /**
     * 搜索壁纸
     * @param keyWord 关键词
     * @param from 数据偏移量
     * @param pageSize 分页大小
     */
    fun searchWallpapers(keyWord: String, from: Int, pageSize: Int = 10, type: Int = 0) {
        // from is an item offset, not a page number: with the default pageSize of 10, the third
        // page starts at from = 20.
        val payload = JSONObject()
        payload.put(StringDecoder.decodeString(""), keyWord)
        payload.put(StringDecoder.decodeString(""), from)
        payload.put(StringDecoder.decodeString(""), pageSize)
        payload.put(StringDecoder.decodeString(""), type)
        RequestApi().searchWallpaper(payload, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(resobj: JSONObject?) {
                // A null response leaves beans null and skips the listener entirely, so the view
                // receives neither a result nor an error.
                val beans: ArrayList<WallPaperBean>? = resobj?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decodeString("")), GsonUtils.getListType(WallPaperBean::class.java))
                }
                beans?.let {
                    // The request's keyword is handed back together with the parsed list.
                    val emptyString = keyWord
                    wallpaperListener?.showSearchResult(it, emptyString)
                }
            }

            override fun onFailure(resobj: JSONObject?) {
                // Only the type is reported on failure; the keyword and offset are not passed.
                wallpaperListener?.onLoadError(type)
            }
        })
    }


    /**
     * 加载标签
     */
    @Throws(JSONException::class)
    fun loadTagGroups(tagId: Int, pageSize: Int = 4, from: Int = 0) {
        // Unlike searchWallpapers, this request puts the offset first, with defaults of 0 for the
        // offset and 4 for the page size.
        val payload = JSONObject()
        payload.put(StringDecoder.decodeString(""), from)
        payload.put(StringDecoder.decodeString(""), tagId)
        payload.put(StringDecoder.decodeString(""), pageSize)
        RequestApi().requestTagGroups(payload, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(resObj: JSONObject?) {
                if (resObj != null) {
                    GsonUtils.fromJson<ArrayList<TagGroupBean>>(resObj.optString(StringDecoder.decodeString("")), GsonUtils.getListType(TagGroupBean::class.java))
                }
            }

            override fun onFailure(resObj: JSONObject?) {

            }
        })
    }

    /**
     * 加载猜你想搜数据
     */
    fun loadSearchGuess() {
        RequestApi().requestSearchGuess(object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(resobj: JSONObject?) {
                // bean is null when the response is null, and showGuessWords receives that null
                // unchanged.
                val bean = resobj?.let { GsonUtils.fromJson(it.optString(StringDecoder.decodeString("")), SearchGuessParentBean::class.java) }
                searchListener?.showGuessWords(bean)
            }

            override fun onFailure(resobj: JSONObject?) {
                // Failure also passes null, so the listener gets the same value as for a null
                // response.
                searchListener?.showGuessWords(null)
            }
        })
    }
}
