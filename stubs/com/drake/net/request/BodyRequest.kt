// Stand-in for drake Net's BodyRequest (drake Net is not served): called members only.
package com.drake.net.request

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/** A request with a body, configured in the block of `Post(path) { ... }`. */
class BodyRequest {

    /** Path or URL given to Post(). */
    var path: String = ""

    var tag: Any? = null

    /** The body; an empty body when never set. */
    var body: RequestBody? = null
        private set

    /**
     * JSON body: a JSONObject/JSONArray or String is sent as it is, anything else (Map, List,
     * data class ...) is serialised with Gson.
     */
    fun json(body: Any?) {
        val text = when (body) {
            null -> "{}"
            is String -> body
            is JSONObject, is JSONArray -> body.toString()
            else -> Gson().toJson(body)
        }
        this.body = text.toRequestBody(JSON)
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
