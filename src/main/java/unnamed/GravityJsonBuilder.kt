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

    private fun getDefaultXlist(): String {
        return StringDecrypter.decrypt("")
    }

    /**
     * Flags the first three image groups that carry a mask.
     */
    private fun putMaskFlags(json: JSONObject) {
        if (bean != null) {
            if (bean.sourceType == 1) {
                val size = bean.imageGroup!!.size
                for (index in 0 until size) {
                    val p: GravityGroup? = bean.imageGroup?.get(index)
                    if (index == 0 && !TextUtils.isEmpty(p?.maskUrl)) {
                        json.put(StringDecrypter.decrypt(""), true)
                    } else if (index == 1 && !TextUtils.isEmpty(p?.maskUrl)) {
                        json.put(StringDecrypter.decrypt(""), true)
                    } else if (index == 2 && !TextUtils.isEmpty(p?.maskUrl)) {
                        json.put(StringDecrypter.decrypt(""), true)
                    }
                }
            }
        }
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(StringDecrypter.decrypt(""), bean.id)
            json.put(StringDecrypter.decrypt(""), false)
            json.put(StringDecrypter.decrypt(""), false)
            json.put(StringDecrypter.decrypt(""), 9)
            json.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""))
            json.put(StringDecrypter.decrypt(""), 1)
            json.put(StringDecrypter.decrypt(""), 1653649935574L)
            json.put(StringDecrypter.decrypt(""), bean.depth >= 3)
            json.put(StringDecrypter.decrypt(""), bean.depth >= 2)
            json.put(StringDecrypter.decrypt(""), false)
            json.put(StringDecrypter.decrypt(""), false)
            json.put(StringDecrypter.decrypt(""), "" + bean?.id + StringDecrypter.decrypt(""))
            json.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""))
            json.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""))
            json.put(StringDecrypter.decrypt(""), false)
            json.put(StringDecrypter.decrypt(""), 0)
            putMaskFlags(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    fun toDetailJson(): JSONObject {
        val json = JSONObject()
        try {
            json.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""))
            json.put(StringDecrypter.decrypt(""), bean.depth)
            json.put(StringDecrypter.decrypt(""), "")
            json.put(StringDecrypter.decrypt(""), "")
            json.put(StringDecrypter.decrypt(""), "")
            json.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""))
            json.put(StringDecrypter.decrypt(""), bean.fm)
            json.put(StringDecrypter.decrypt(""), bean.mb)
            json.put(StringDecrypter.decrypt(""), (bean != null && bean.sourceType == 1))
            json.put(StringDecrypter.decrypt(""), true)
            json.put(StringDecrypter.decrypt(""), "")
            json.put(StringDecrypter.decrypt(""), 1)
            if (bean != null && bean.sourceType == 1) {
                json.put(StringDecrypter.decrypt(""), JSONArray("" + bean.xlist))
            } else {
                json.put(StringDecrypter.decrypt(""), JSONArray(getDefaultXlist()))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }
}
