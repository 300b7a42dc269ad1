/*
 * Logs the answer JSON through Tag.log on success and on failure alike; the outcome goes no
 * further than the log.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/** Callback of a reported event: only logs the server's answer. */
class ReportCallback : ResponseCallbacks.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        Tag.log(json)
    }

    override fun onFailure(json: JSONObject?) {
        Tag.log(json)
    }
}
