/*
 * Requests a page of touch wallpapers through RequestApi and passes the caller a list through a
 * callback. The request body carries the filter, the start offset and the fixed values 16 and 0.
 * On failure the callback gets null; on success it gets one TouchWallpaperBean for each parsed
 * MagicBean entry.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import org.json.JSONObject

class TouchWallpaperLoader {

    fun fetchWallpapers(start: Int, filter: String? = "", cb: (ArrayList<TouchWallpaperBean>?) -> Unit) {
        val body = JSONObject().apply {
            // With org.json, putting a null filter removes the key instead of sending a null
            // value.
            put(StringDecoder.decodeString(""), filter)
            put(StringDecoder.decodeString(""), start)
            put(StringDecoder.decodeString(""), 16)
            put(StringDecoder.decodeString(""), 0)
        }

        RequestApi().requestTouchWallpapers(body, object : ResponseCallbacks.JsonCallback {

            override fun onFailure(json: JSONObject?) = cb(null)

            override fun onSuccess(json: JSONObject?) {
                // 先解析
                val list: ArrayList<MagicBean>? = json
                    ?.optString(StringDecoder.decodeString(""))
                    ?.let {
                        GsonUtils.fromJson(
                            it,
                            GsonUtils.getListType(MagicBean::class.java)
                        )
                    }

                // 构造返回列表
                val result = ArrayList<TouchWallpaperBean>().apply {
                    // Only the number of parsed entries is used here. When the json is null or
                    // parsing gives null, the callback gets an empty list rather than null, so
                    // callers can tell a failure from an empty result.
                    list?.forEach { _ ->
                        add(TouchWallpaperBean())
                    }
                }

                cb(result)
            }
        })
    }
}
