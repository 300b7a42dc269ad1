/*
 * Holds the mutable state of a payment dialog: the host activity, the offered and the selected VIP
 * product, the chosen pay type, a result callback, helpers, an agreement checkbox, an enabled flag
 * and extra text. Every member except the companion is a plain getter or setter, so nothing here
 * checks or links these values; callers read and write them in whatever order they need. The
 * companion encoder builds a separate JSON string pairing a bean type code with a content string.
 */
package unnamed

import android.app.Activity
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject

class PayDialogController(mContext: Activity, vipProductBean: VipProductBean) {

    /**
     * Null until setResultCallback is called; callers must allow for a missing callback.
     */
    private var resultCallback: PayCallback<Int, Int>? = null
    private var aliPayHelper: AliPayHelper? = null
    private var agreementBox: CheckBox? = null
    /**
     * Kept apart from vipProduct, which is required at construction; this one starts null and is
     * set only through setSelectedProduct.
     */
    private var selectedProduct: VipProductBean? = null
    private var eventHelper: EventHelper? = null
    /**
     * Constructor arguments are copied into vars so setActivity and setVipProduct can replace them
     * later; neither can become null.
     */
    private var activity = mContext
    private var vipProduct = vipProductBean
    /**
     * Starts true; only setEnabled changes it.
     */
    private var enabled = true
    /**
     * Stays NONE until setPayType is called, so a reader can tell whether a pay type was chosen.
     */
    private var payType = PayType.NONE
    private var extraInfo = ""


    companion object PayBeanJsonEncoder {
        /**
         * JSONObject.put returns the same object, so run yields the filled object. contentJsonStr
         * is stored as a string value rather than a nested object, so its quotes come out escaped
         * in the result.
         */
        fun toJson(type: BeanType, contentJsonStr: String): String {
            return JSONObject().run {
                put(StringDecoder.decodeString(""), type.code)
                put(StringDecoder.decodeString(""), contentJsonStr)
            }.toString()
        }
    }

    fun setVipProduct(bean: VipProductBean) {
        vipProduct = bean
    }

    fun getAliPayHelper(): AliPayHelper? {
        return aliPayHelper
    }

    fun getSelectedProduct(): VipProductBean? {
        return selectedProduct
    }

    fun getEventHelper(): EventHelper? {
        return eventHelper
    }

    fun getPayType(): PayType {
        return payType
    }

    fun setResultCallback(callback: PayCallback<Int, Int>?) {
        resultCallback = callback
    }

    fun setSelectedProduct(bean: VipProductBean?) {
        selectedProduct = bean
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setAgreementBox(box: CheckBox?) {
        agreementBox = box
    }

    fun getResultCallback(): PayCallback<Int, Int>? {
        return resultCallback
    }

    fun setPayType(type: PayType) {
        payType = type
    }

    fun getVipProduct(): VipProductBean {
        return vipProduct
    }

    fun getActivity(): Activity {
        return activity
    }

    fun getAgreementBox(): CheckBox? {
        return agreementBox
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    fun setExtraInfo(s: String) {
        extraInfo = s
    }

    fun setEventHelper(helper: EventHelper?) {
        eventHelper = helper
    }

    fun getExtraInfo(): String {
        return extraInfo
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun setAliPayHelper(helper: AliPayHelper?) {
        aliPayHelper = helper
    }
}
