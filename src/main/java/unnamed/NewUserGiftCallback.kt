/*
 * On success, parses one string field of the JSON into a NewUserGiftBean with Gson and hands it to
 * NewUserGiftManage. A null body and any failure are ignored.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import org.json.JSONObject

/** Keeps the new-user gift task the server answers. */
class NewUserGiftCallback : ResponseCallbacks.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        json ?: return
        NewUserGiftManage.setGiftBean(
            GsonUtils.fromJson(json.optString(StringDecoder.decode("")), NewUserGiftBean::class.java)
        )
    }

    override fun onFailure(json: JSONObject?) {}
}
