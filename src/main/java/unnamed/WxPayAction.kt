/*
 * Builds a PayReq from a JSON payload and sends it through the WeChat API; the only results
 * reported through PayCallback2 are failures, with CODE_UNPAID.
 */
package unnamed

import android.content.Context
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * WeChat Pay through the WeChat open SDK: the order's pay parameters go to WeChat. When WeChat cannot take them
 * (not installed, bad order) the payment answers unpaid. WeChat's own answer comes to a pay-entry activity,
 * which this app does not have.
 */
class WxPayAction {

    fun startPay(context: Context, payload: String, callback: PayCallback2) {
        // optString returns an empty string for absent keys. Only a payload that is not a JSON
        // object lands in the catch; a PayReq with empty fields is still sent.
        val req = try {
            val json = JSONObject(payload)
            PayReq().apply {
                appId = json.optString("appid")
                partnerId = json.optString("partnerid")
                prepayId = json.optString("prepayid")
                packageValue = json.optString("package")
                nonceStr = json.optString("noncestr")
                timeStamp = json.optString("timestamp")
                sign = json.optString("sign")
            }
        } catch (e: Exception) {
            callback.onError(CODE_UNPAID, e.message ?: "")
            return
        }
        val api = WXAPIFactory.createWXAPI(context, req.appId)
        // sendReq is not attempted when WeChat is not installed. Once a request is sent, no
        // callback fires from here.
        if (!api.isWXAppInstalled || !api.sendReq(req)) {
            callback.onError(CODE_UNPAID, "unpaid")
        }
    }

    companion object {
        const val CODE_UNPAID = -1
    }
}
