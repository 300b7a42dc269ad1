// Stand-in for drake Net's request functions (drake Net is not served): called members only.
package com.drake.net

import com.drake.net.request.BodyRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.lang.reflect.Type

/**
 * POSTs to [path] (absolute, or relative to [NetConfig.host]) with OkHttp on Dispatchers.IO and
 * converts the response to [M]: String gets the raw body; otherwise the JSON is read with Gson —
 * from its "data" member when the body is an object wrapping the result in "data".
 */
inline fun <reified M> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = postAsync(object : TypeToken<M>() {}.type, path, tag, block)

@PublishedApi
internal fun <M> CoroutineScope.postAsync(
    type: Type,
    path: String,
    tag: Any?,
    block: (BodyRequest.() -> Unit)?
): Deferred<M> = async(Dispatchers.IO) {
    val request = BodyRequest().apply {
        this.path = path
        this.tag = tag
    }
    block?.invoke(request)
    val url = if (path.startsWith("http://") || path.startsWith("https://")) {
        path
    } else {
        NetConfig.host.trimEnd('/') + "/" + path.trimStart('/')
    }
    val httpRequest = Request.Builder()
        .url(url)
        .post(request.body ?: ByteArray(0).toRequestBody(null))
        .tag(request.tag)
        .build()
    val call = NetConfig.okHttpClient.newCall(httpRequest)
    currentCoroutineContext()[Job]?.invokeOnCompletion { if (it != null) call.cancel() }
    val text = call.execute().use { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
        response.body?.string() ?: ""
    }
    @Suppress("UNCHECKED_CAST")
    convert(text, type) as M
}

/**
 * This stub always converts with Gson and unwraps a top-level "data" member, while drake Net
 * passes the body to NetConfig.converter, whose default does no JSON parsing.
 */
private fun convert(text: String, type: Type): Any? {
    if (type == String::class.java) return text
    val root: JsonElement = JsonParser.parseString(text)
    val raw = TypeToken.get(type).rawType
    val target = if (root.isJsonObject && root.asJsonObject.has("data") && !hasDataMember(raw)) {
        root.asJsonObject.get("data")
    } else {
        root
    }
    return Gson().fromJson<Any?>(target, type)
}

/** Whether [raw] itself is an object type with a "data" field (then the whole body is the result). */
private fun hasDataMember(raw: Class<*>): Boolean {
    if (Map::class.java.isAssignableFrom(raw)) return true
    var c: Class<*>? = raw
    while (c != null && c != Any::class.java) {
        if (c.declaredFields.any { it.name == "data" }) return true
        c = c.superclass
    }
    return false
}
