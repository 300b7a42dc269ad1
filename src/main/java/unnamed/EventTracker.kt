/*
 * Builds analytics property objects from optional arguments and sends named events to Sensors
 * Analytics, logging each one first. buildEventJson and trackEvent are independent; callers pass
 * the built JSONObject into trackEvent.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object EventTracker {
    /**
     * Each string argument is added only when it is non-null and non-empty, and the Int and Long
     * ones only when they are not -1. So a default leaves its key out, and -1 can never be sent;
     * for example, passing only cominghur6 = 3 gives an object with one entry.
     */
    fun buildEventJson(
        cominghur: String? = "",
        cominghur1: String? = "",
        cominghur2: String? = "",
        cominghur3: String? = "",
        cominghur4: String? = "",
        cominghur5: String? = "",
        cominghur6: Int = -1,
        cominghur7: String = "",
        cominghur8: String? = "",
        cominghur9: String? = "",
        cominghur10: String? = "",
        cominghur11: Long = -1,
        cominghur12: String? = ""
    ): JSONObject {
        // Keys are added in argument order, and a skipped argument leaves its key absent rather
        // than empty.
        val json = JSONObject()
        cominghur?.let {
            if (cominghur.isNotEmpty()) {
                json.put(StringDecoder.decodeString(""), cominghur)
            }
        }
        cominghur1?.let {
            if (cominghur1.isNotEmpty()) {
                json.put(StringDecoder.decodeString(""), cominghur1)
            }
        }
        cominghur2?.let {
            if (cominghur2.isNotEmpty()) {
                json.put(StringDecoder.decodeString(""), cominghur2)
            }
        }
        cominghur3?.let {
            if (cominghur3.isNotEmpty()) {
                json.put(StringDecoder.decodeString(""), cominghur3)
            }
        }
        cominghur4?.let {
            if (cominghur4.isNotEmpty()) {
                json.put(StringDecoder.decodeString(""), cominghur4)
            }
        }
        cominghur5?.let {
            if (cominghur5.isNotEmpty()) {
                json.put(StringDecoder.decodeString(""), cominghur5)
            }
        }
        cominghur6.let {
            if (cominghur6 != -1) {
                json.put(StringDecoder.decodeString(""), cominghur6)
            }
        }
        // cominghur7 is non-null, so only emptiness decides.
        cominghur7.let {
            if (cominghur7.isNotEmpty()) {
                json.put(StringDecoder.decodeString(""), cominghur7)
            }
        }
        cominghur8?.let {
            if (cominghur8.isNotEmpty()) {
                json.put(StringDecoder.decodeString(""), cominghur8)
            }
        }
        cominghur9?.let {
            if (cominghur9.isNotEmpty()) {
                json.put(StringDecoder.decodeString(""), cominghur9)
            }
        }
        cominghur10?.let {
            if (cominghur10.isNotEmpty()) {
                json.put(StringDecoder.decodeString(""), cominghur10)
            }
        }
        cominghur11.let {
            if (cominghur11 != -1L) {
                json.put(StringDecoder.decodeString(""), cominghur11)
            }
        }
        cominghur12?.let {
            if (cominghur12.isNotEmpty()) {
                json.put(StringDecoder.decodeString(""), cominghur12)
            }
        }
        return json
    }

    fun trackEvent(eventName: String, prop: JSONObject) {
        // Logs the event name and properties before tracking, then passes prop to SensorsDataAPI
        // as given.
        Tag.log("${StringDecoder.decodeString("")}${eventName}${StringDecoder.decodeString("")}${prop}", StringDecoder.decodeString(""))
        SensorsDataAPI.sharedInstance().track(eventName, prop)
    }
}
