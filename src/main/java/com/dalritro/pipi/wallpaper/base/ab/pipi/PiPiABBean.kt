/*
 * Holds one grouping experiment record; getAbValue reads the group value out of the JSON text in
 * configData.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.StringDecoder

/**
 * 皮皮分组实验实体
 */
@Keep
class PiPiABBean {
    var code = ""
    var id = 0
    var prdId = ""
    var prdSeries = 0
    var status = 0
    var configData = ""
    var desc = ""

    fun getAbValue(): String {
        return try {
            // Returns an empty string when configData is not valid JSON or lacks the key.
            JSONObject(configData).optString(StringDecoder.decode(""), "")
        } catch (e: Exception) {
            ""
        }
    }
}
