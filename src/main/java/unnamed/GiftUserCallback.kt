/*
 * On success, stores the parsed participant list and the current time in NewUserGiftManage.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import org.json.JSONObject

/** Keeps the gift's participant list the server answers, with the time it came. */
class GiftUserCallback : ResponseCallbacks.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        // A null body leaves both stored values untouched, and onFailure ignores errors, so a
        // failed fetch keeps the old list and time.
        json ?: return
        NewUserGiftManage.setGiftUserInfo(
            GsonUtils.fromJson(json.optString(StringDecoder.decode("")), GiftUserInfo::class.java)
        )
        NewUserGiftManage.setLastFetchTime(System.currentTimeMillis())
    }

    override fun onFailure(json: JSONObject?) {}
}
