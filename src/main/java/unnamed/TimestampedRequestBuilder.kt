/*
 * Every request built gets the same timestamp header, the value fixed at construction, whatever
 * the url.
 */
package unnamed

import okhttp3.Request

/** Builds a report request for a url, stamped with the time it was made. */
class TimestampedRequestBuilder(private val timestamp: String) {
    fun build(url: String): Request = Request.Builder()
        .url(url)
        .header(StringDecoder.decodeString(""), timestamp)
        .build()
}
