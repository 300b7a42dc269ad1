/*
 * Builds two org.json objects for a gravity wallpaper from one GravityBean: toJson gives a summary
 * with fixed flags, depth-derived booleans and per-group mask flags, and toDetailJson gives a
 * detail record whose list comes from the bean or a decoded default. Every key is made by
 * StringDecoder.decodeString where it is used. Both builders catch any exception, print it and
 * return whatever was added before the failure.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.GravityGroup
import org.json.JSONArray
import org.json.JSONObject

/**
 * 描述：重力壁纸json构建器
 *
 * */
class GravityJsonBuilder(val bean: GravityBean) {

    /**
     * Fallback list text, parsed as a JSONArray by toDetailJson when sourceType is not 1.
     */
    private fun getDefaultXlist(): String {
        return StringDecoder.decodeString("")
    }

    /**
     * Flags the first three image groups that carry a mask.
     */
    private fun putMaskFlags(json: JSONObject) {
        if (bean != null) {
            if (bean.sourceType == 1) {
                // Groups are inspected only when sourceType is 1; the !! throws if imageGroup is
                // null, and toJson's catch then prints it and returns the keys already put.
                val size = bean.imageGroup!!.size
                for (index in 0 until size) {
                    val p: GravityGroup? = bean.imageGroup?.get(index)
                    // Only indexes 0, 1 and 2 have a key each; later groups, or a null or empty
                    // maskUrl, add nothing, so an absent key rather than false means no mask.
                    if (index == 0 && !TextUtils.isEmpty(p?.maskUrl)) {
                        json.put(StringDecoder.decodeString(""), true)
                    } else if (index == 1 && !TextUtils.isEmpty(p?.maskUrl)) {
                        json.put(StringDecoder.decodeString(""), true)
                    } else if (index == 2 && !TextUtils.isEmpty(p?.maskUrl)) {
                        json.put(StringDecoder.decodeString(""), true)
                    }
                }
            }
        }
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(StringDecoder.decodeString(""), bean.id)
            json.put(StringDecoder.decodeString(""), false)
            json.put(StringDecoder.decodeString(""), false)
            json.put(StringDecoder.decodeString(""), 9)
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            json.put(StringDecoder.decodeString(""), 1)
            json.put(StringDecoder.decodeString(""), 1653649935574L)
            // With depth 2 this is false and the next line true; 3 or more makes both true, 1 or
            // less both false.
            json.put(StringDecoder.decodeString(""), bean.depth >= 3)
            json.put(StringDecoder.decodeString(""), bean.depth >= 2)
            json.put(StringDecoder.decodeString(""), false)
            json.put(StringDecoder.decodeString(""), false)
            json.put(StringDecoder.decodeString(""), "" + bean?.id + StringDecoder.decodeString(""))
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            json.put(StringDecoder.decodeString(""), false)
            json.put(StringDecoder.decodeString(""), 0)
            // Runs last, so a failure here still leaves every earlier key in the object.
            putMaskFlags(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    fun toDetailJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            json.put(StringDecoder.decodeString(""), bean.depth)
            json.put(StringDecoder.decodeString(""), "")
            json.put(StringDecoder.decodeString(""), "")
            json.put(StringDecoder.decodeString(""), "")
            json.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            json.put(StringDecoder.decodeString(""), bean.fm)
            json.put(StringDecoder.decodeString(""), bean.mb)
            json.put(StringDecoder.decodeString(""), (bean != null && bean.sourceType == 1))
            json.put(StringDecoder.decodeString(""), true)
            json.put(StringDecoder.decodeString(""), "")
            json.put(StringDecoder.decodeString(""), 1)
            if (bean != null && bean.sourceType == 1) {
                // The text of xlist must parse as a JSON array; otherwise JSONException is printed
                // by the catch and this key is left out.
                json.put(StringDecoder.decodeString(""), JSONArray("" + bean.xlist))
            } else {
                json.put(StringDecoder.decodeString(""), JSONArray(getDefaultXlist()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }
}
