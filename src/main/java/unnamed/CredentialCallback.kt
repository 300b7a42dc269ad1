/*
 * Reads upload credentials from a server JSON reply and installs them in OssClientHelper, then
 * sets their expiry; failure replies are ignored.
 */
package unnamed

import android.content.Context
import org.json.JSONObject

/** Takes the server's upload credentials and hands them to [OssClientHelper] (key, secret, endpoint, token, expiry). */
class CredentialCallback(private val context: Context) : ResponseCallbacks.JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        // A null reply or a missing data object returns here with nothing changed.
        val data = json?.optJSONObject(StringDecoder.decodeString("")) ?: return
        OssClientHelper.refreshCredentials(
            OssClientHelper, context,
            data.optString(StringDecoder.decodeString("")), data.optString(StringDecoder.decodeString("")),
            data.optString(StringDecoder.decodeString("")), data.optString(StringDecoder.decodeString(""))
        )
        // optLong gives 0 when the field is absent; the expiry is set only after the credentials.
        OssClientHelper.setExpireTime(data.optLong(StringDecoder.decodeString("")))
    }

    override fun onFailure(json: JSONObject?) {}
}
