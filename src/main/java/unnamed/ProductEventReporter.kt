/*
 * Packs four strings into a JSONObject under keys taken from StringDecoder, then sends it to
 * EventTracker under an event name from the same decoder.
 */
package unnamed

import org.json.JSONObject

object ProductEventReporter {
    fun reportEvent(param1: String, param2: String, param3: String, param4: String) {
        val params = JSONObject().apply {
            put(StringDecoder.decodeString(""), param1)
            put(StringDecoder.decodeString(""), param2)
            put(StringDecoder.decodeString(""), param3)
            put(StringDecoder.decodeString(""), param4)
        }
        EventTracker.trackEvent(StringDecoder.decodeString(""), params)
    }
}
