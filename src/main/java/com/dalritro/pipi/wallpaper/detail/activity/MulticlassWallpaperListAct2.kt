/*
 * On success it takes one string field of the response, parses it with Gson into a WallPaperBean
 * list and hands that list to the supplied lambda.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.ResponseCallbacks
import unnamed.StringDecoder

class MulticlassWallpaperListAct2(private val callback: (ArrayList<WallPaperBean>) -> Unit) :
    ResponseCallbacks.JsonCallback {

    override fun onSuccess(json: JSONObject?) {
        // With a null response the lambda is not called.
        json?.also {
            callback(
                GsonUtils.fromJson<java.util.ArrayList<WallPaperBean>>(
                    it.optString(StringDecoder.decodeString("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
            )
        }
    }

    /**
     * Failure responses do nothing, so callers hear only about success.
     */
    override fun onFailure(json: JSONObject?) {

    }
}
