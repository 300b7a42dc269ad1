/*
 * Runs VIP purchases: startPay sends a product either to the subscription path (payAutoRenewal,
 * which asks the in-app-buy service for an authorization order) or to the one-time path
 * (payNoAutoRenewal), depending on the product type, the pay type and an A/B group. Each outcome
 * is followed by XPopup dialogs for success, failure, keeping the user, or an auto-renewal upsell,
 * and results go back to the caller through the controller's result callback as numeric codes. The
 * singleton holds shared state: cached products, the pending authorization order that
 * checkOrder4Ali later confirms with the server, and a 30-minute countdown that a
 * SharedPreferences flag lets start once. Server reports for pay start, order creation and pay
 * success ignore their responses.
 */
package com.dalritro.pipi.wallpaper.base

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.talratra.guang.base.services.function.FunctionInnerBuy
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.base.pay.dialog.AutoRenewalProxyDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.OpenAutoRenewalDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.base.pay.dialog.PaySuccessful4AutoRenewalDialog
import com.dalritro.pipi.wallpaper.detail.elment.MakeSureAgree4PayDialog
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.detail.elment.PaySuccessfulDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONException
import org.json.JSONObject
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import unnamed.ValueListener
import unnamed.ResponseCallbacks
import unnamed.AppCore
import unnamed.AppStateManager
import unnamed.PayCallback
import unnamed.ConfirmListener
import unnamed.EventTracker
import unnamed.PayDialogController
import unnamed.PayDialogListener
import unnamed.PayFlowTracker
import unnamed.RequestApi
import unnamed.StringDecoder
import java.util.Timer
import java.util.TimerTask

object PayManager {
    /**
     * Only one Timer is live at a time, because startCountdown cancels the previous one before
     * creating a new one.
     */
    private var countdownTimer: Timer? = null
    /**
     * Set to true when an authorization order comes back from requestAlipayAuth. Nothing in this
     * object resets it to false; only setPaySuccess can.
     */
    private var paySuccess = false
    /**
     * Remaining countdown seconds. The timer thread decrements it once a second until it reaches
     * 0.
     */
    private var countdownSeconds = 0
    private var subscribeProduct: VipProductBean? = null
    /**
     * Authorization order waiting for server confirmation. checkOrder4Ali clears it only after a
     * successful check, so a failed check leaves it in place for a retry.
     */
    private var pendingOrder: FunctionInnerBuy.PayResult? = null
    /**
     * Receives countdown ticks. Ticks arrive on the Timer's background thread, not the main
     * thread.
     */
    private var payListener: PayResultListener? = null
    private var singlePayProduct: VipProductBean? = null
    /**
     * Main-looper handler used only to queue message 4096 one second after each successful
     * payment. stopCheckOrder drops every message queued on it.
     */
    private val postLoginHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Button texts filled in asynchronously by initInfo4SupportAuthorDialogButtonByVipProductList.
     * They stay empty until its request succeeds and finds a matching product.
     */
    private var supportButtonText: String = ""
    private var supportButtonSubText: String = ""

    fun setSubscribeProduct(bean: VipProductBean?) {
        subscribeProduct = bean
    }

    fun getSubscribeProduct() = subscribeProduct
    fun setSinglePayProduct(bean: VipProductBean?) {
        singlePayProduct = bean
    }

    fun getSinglePayProduct() = singlePayProduct

    fun getSupportButtonText(): String = supportButtonText

    fun setSupportButtonText(supportButtonText: String) {
        this.supportButtonText = supportButtonText
    }

    fun getSupportButtonSubText(): String = supportButtonSubText

    fun setSupportButtonSubText(supportButtonSubText: String) {
        this.supportButtonSubText = supportButtonSubText
    }

    fun isPaySuccess(): Boolean = paySuccess

    fun setPaySuccess(paySuccess: Boolean) {
        this.paySuccess = paySuccess
    }

    fun getCountdownSeconds(): Int = countdownSeconds

    fun setCountdownSeconds(seconds: Int) {
        countdownSeconds = seconds
    }

    /**
     * 设置倒计时监听，首次设置时开启 30 分钟倒计时
     */
    fun setPayListener(listener: PayResultListener) {
        // The listener is replaced on every call, but the countdown only starts while the
        // persisted flag is unset. Once startCountdown sets the flag, later calls (even after a
        // restart) only swap the listener, and countdownSeconds keeps whatever value it already
        // had.
        payListener = listener
        if (shouldStartCountdown()) {
            // 1800 seconds is the 30-minute countdown.
            countdownSeconds = 1800
            startCountdown()
        }
    }

    fun stopCheckOrder() {
        // Passing null removes every pending message and callback on this handler, including the
        // delayed 4096 messages posted after payments.
        postLoginHandler.removeCallbacksAndMessages(null)
    }

    fun isAliPayInstalled(): Boolean {
        // Checks the installed state of the decoded package name. getProductList and the
        // pay-failure branch of pay use it.
        return AppUtils.isAppInstalled(StringDecoder.decode(""))
    }

    fun isSubscriptionProduct(bean: VipProductBean): Boolean {
        // A product counts as a subscription when its commodityProperty equals the decoded
        // constant. This test picks the auto-renewal path in startPay and gates the upsell in pay.
        return bean.commodityProperty == StringDecoder.decode("")
    }

    fun getProxyTip(): String {
        // Picks one of two decoded tips. A/B group "0" gets the first one; every other group,
        // including an unmatched one, gets the second.
        return if (PiPiABManager.isAbMatch(PiPiABEnum.CHECK_IS_AGREE_PROXY, "0"))
            StringDecoder.decode("")
        else
            StringDecoder.decode("")
    }

    /**
     * 挽留弹窗：先请求挽留商品，成功后弹出挽留弹窗，失败回调 500
     */
    fun detainUser(payArg: PayDialogController, callBack: (Int) -> Unit = {}) {
        Tag.log(StringDecoder.decode(""))
        val json = JSONObject()
        // Single boolean flag in the request body. The same shape is sent by
        // getAutoRenewalProduct.
        json.put(StringDecoder.decode(""), true)
        RequestApi().postDetainProduct(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
                // A null response, or a field that Gson cannot turn into a product, leaves bean
                // null and ends in callBack(500) below.
                val bean = if (response == null) null else GsonUtils.fromJson(
                    response.optString(StringDecoder.decode("")),
                    VipProductBean::class.java
                )
                if (bean != null) {
                    // Swaps the controller to the detain product and forces the ALI pay type, so
                    // the payAutoRenewal started from the dialog's pay button works on this
                    // product.
                    payArg.getAliPayHelper()?.setProduct(bean)
                    payArg.setVipProduct(bean)
                    payArg.setPayType(PayType.ALI)
                    popDetainUserDialog(payArg, callBack)
                } else {
                    callBack(500)
                }
            }

            override fun onFailure(response: JSONObject?) {
                ToastUtils.showShort(StringDecoder.decode(""))
                callBack(500)
            }
        })
    }

    private fun popDetainUserDialog(payArg: PayDialogController, callBack: (Int) -> Unit = {}) {
        Tag.log(StringDecoder.decode(""))

        // Back press and outside touches are both disabled, so the dialog ends only through close
        // or onPay.
        XPopup.Builder(payArg.getActivity())
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                PayFailedDetainDialog(
                    payArg,
                    object : PayDialogListener {
                        override fun close() {
                            // Code 1 means the user closed the detain dialog without paying.
                            callBack(1)
                        }

                        override fun onPay() {
                            Tag.log(StringDecoder.decode(""))
                            val eventName = StringDecoder.decode("")
                            val activityType = StringDecoder.decode("")
                            val actionType = StringDecoder.decode("")
                            val pageName = StringDecoder.decode("")
                            val clickName = StringDecoder.decode("")
                            val goodsName = payArg.getVipProduct().showGoodsName
                            EventTracker.trackEvent(
                                eventName,
                                EventTracker.buildEventJson(
                                    activityType, actionType, pageName, clickName, goodsName ?: ""
                                )
                            )
                            // Tracks the click first, then starts the auto-renewal payment with
                            // the detain product that detainUser put into payArg.
                            payAutoRenewal(payArg)
                        }
                    }
                )
            )
            .show()
    }

    private fun showPaySuccessDialog(payArg: PayDialogController, callBack: () -> Unit) {
        XPopup.Builder(payArg.getActivity())
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                PaySuccessfulDialog(
                    payArg.getActivity(),
                    object : ValueListener<Int> {
                        // The dialog's int value is ignored, so any value it reports runs
                        // callBack.
                        override fun call(t: Int) {
                            callBack()
                        }
                    },
                    payArg.getVipProduct(), payArg.getEventHelper()
                )
            )
            .show()
    }

    private fun showPaySuccessful4AutoRenewalDialog(payArg: PayDialogController, callBack: () -> Unit) {
        XPopup.Builder(payArg.getActivity())
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                PaySuccessful4AutoRenewalDialog(
                    payArg,
                    object : ConfirmListener {
                        override fun onConfirm() {
                            callBack()
                        }
                    }
                )
            )
            .show()
    }

    /**
     * Despite its name, this shows nothing itself: it requests an authorization order for the
     * current product and stores it in pendingOrder with paySuccess = true, the same way signType
     * 1 does in payAutoRenewal. A failure is only logged, and the caller gets no callback.
     */
    private fun showInterstitial(payArg: PayDialogController) {
        AppCore.getInnerBuy()?.requestAlipayAuth(buildPayRequest(payArg), { result ->
            Tag.log(StringDecoder.decode("") + result.orderId)
            // The order is only recorded here. Confirmation happens later, when checkOrder4Ali
            // sends its orderId to the server.
            pendingOrder = result
            paySuccess = true
        }, {
            Tag.log(StringDecoder.decode(""))
        })
    }

    private fun showPayFailedDialog(payArg: PayDialogController, callBack: (Int) -> Unit) {
        XPopup.Builder(payArg.getActivity())
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                PayFailedDialog(
                    payArg.getActivity(),
                    object : ValueListener<Int> {
                        override fun call(t: Int) {
                            // Passes the dialog state through unchanged. pay and payNoAutoRenewal
                            // treat 0 as give up and 1 as retry.
                            callBack(t)
                        }
                    },
                    payArg.getVipProduct(), payArg.getEventHelper()
                )
            )
            .show()
    }

    private fun showOpenAutoRenewalDialog(payArg: PayDialogController) {
        XPopup.Builder(payArg.getActivity())
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(
                OpenAutoRenewalDialog(
                    payArg, object : ConfirmListener {
                        override fun onConfirm() {
                            val eventName = StringDecoder.decode("")
                            val activityType = StringDecoder.decode("")
                            val actionType = StringDecoder.decode("")
                            val pageName = StringDecoder.decode("")
                            val clickName = StringDecoder.decode("")
                            val goodsName = payArg.getVipProduct().showGoodsName
                            EventTracker.trackEvent(
                                eventName,
                                EventTracker.buildEventJson(
                                    activityType, actionType, pageName, clickName, goodsName ?: ""
                                )
                            )
                            Tag.log(StringDecoder.decode(""))
                            // Flags the upsell product before the authorization request that
                            // showInterstitial builds from it.
                            payArg.getVipProduct().pay4Second = true
                            showInterstitial(payArg)
                        }
                    }
                )
            )
            .show()
    }

    private fun showAutoRenewalProxyDialog(payArg: PayDialogController) {
        val dialog = AutoRenewalProxyDialog(payArg, object : ValueListener<Int> {
            override fun call(t: Int) {
                // Only value 1 continues to payment. Any other value closes the flow with no
                // callback to the caller.
                if (t == 1) payAutoRenewal(payArg)
            }
        })
        XPopup.Builder(payArg.getActivity())
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    /**
     * 构建 支付请求
     */
    private fun buildPayRequest(payArg: PayDialogController): FunctionInnerBuy.PayRequest {
        val apiCallback = FunctionInnerBuy.PayRequest()

        // The product id follows the discount rule in getGoodsId, so a discounted product is
        // charged under its discount's goods id.
        apiCallback.setProductId(getGoodsId(payArg.getVipProduct()))
        // setProductName always receives the constant 1, not a name taken from the product.
        apiCallback.setProductName(1)
        apiCallback.setExtraInfo(payArg.getExtraInfo())
        return apiCallback
    }

    /**
     * 有折扣时取第一个折扣的实际商品 ID，否则取展示商品 ID
     */
    private fun getGoodsId(bean: VipProductBean): String? {
        // Example: a discount list whose first entry has actualGoodsId "A", with showGoodsId "B",
        // returns "A". A null or empty list returns "B". Entries after the first are never read.
        val discountList = bean.discountList
        val actualGoodsId: String?
        if (discountList != null && discountList.size > 0) {
            actualGoodsId = discountList[0].actualGoodsId
        } else {
            actualGoodsId = bean.showGoodsId
        }
        return actualGoodsId
    }

    /**
     * 开启计时器，用于倒计时
     */
    private fun startCountdown() {
        // The flag is persisted before the timer starts, so shouldStartCountdown returns false
        // from now on, even if the countdown is later cancelled.
        markPopupShown()
        countdownTimer?.cancel()
        countdownTimer = Timer()
        // Runs immediately and then every 1000 ms on the Timer thread. The first tick turns 1800
        // into 1799 and reports minutes 29 and seconds 59.
        countdownTimer?.schedule(object : TimerTask() {
            override fun run() {
                // When the value reaches 0 (or is set to 0 or below through setCountdownSeconds),
                // the timer stops. Setting a positive value afterwards does not restart it.
                if (countdownSeconds <= 0) {
                    countdownTimer?.cancel()
                } else {
                    // The listener only ever gets values after the decrement, so 1800 itself is
                    // never reported and the last tick reports 0.
                    countdownSeconds--
                    payListener?.onCountdown(formatMinutes(countdownSeconds), formatSeconds(countdownSeconds))
                }
            }
        }, 0L, 1000L)
    }

    private fun markPopupShown() {
        SPUtils.getInstance().put(StringDecoder.decode(""), true)
    }

    private fun shouldStartCountdown(): Boolean {
        // Defaults to false when the key is missing, so the countdown starts on the first
        // setPayListener call of a fresh install.
        return !SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
    }

    private fun formatMinutes(time: Int): String {
        // Integer division gives whole minutes. For example, 545 seconds gives 9, which is below
        // 10 and so gets the decoded prefix in front.
        val minutes = time / 60
        return if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
    }

    private fun formatSeconds(time: Int): String {
        // Remainder seconds. For example, 545 % 60 = 5, which is below 10 and so gets the prefix.
        val seconds = time % 60
        return if (seconds < 10) StringDecoder.decode("") + seconds else seconds.toString()
    }

    private fun formatTime(time: Int): String {
        val minutes = time / 60
        val minutesText = if (minutes < 10) StringDecoder.decode("") + minutes else minutes.toString()
        val seconds = time % 60
        // Joins the two padded parts with a colon. For example, 1799 gives the minutes part for
        // 29, a colon, then the seconds part for 59.
        return minutesText + ":" + (if (seconds < 10) StringDecoder.decode("") + seconds else seconds.toString())
    }

    private fun reportPayStart() {
        val json = JSONObject()
        // Sends a decoded key/value pair plus a constant 1. The response is ignored either way.
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), 1)
        RequestApi().postPayStart(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
            }

            override fun onFailure(response: JSONObject?) {
            }
        })
    }

    private fun reportOrder(bean: VipProductBean) {
        val showAmount = bean.showAmount
        val discountList = bean.discountList
        // Without discounts, goodsId and discountId go out empty. Unlike getGoodsId, this does not
        // fall back to showGoodsId.
        var goodsId: String? = ""
        val discountId: String
        if (discountList != null && discountList.size > 0) {
            val realBean = discountList[0]
            goodsId = realBean.actualGoodsId
            // Only the first discount entry is reported, the same entry getGoodsId uses for the
            // charge.
            discountId = realBean.discountId.toString()
        } else {
            discountId = ""
        }
        val json = JSONObject()
        json.put(StringDecoder.decode(""), showAmount)
        json.put(StringDecoder.decode(""), goodsId)
        json.put(StringDecoder.decode(""), discountId)
        RequestApi().postOrderCreated(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
            }

            override fun onFailure(response: JSONObject?) {
            }
        })
    }

    private fun reportPaySuccess(orderId: String, goodsId: String?, fromPage: String?) {
        // The source value is chosen by whether the payment started from the page whose des
        // matches PageTag.LAUNCH.
        val source = StringDecoder.decode(if (fromPage == PageTag.LAUNCH.des) "" else "")
        val json = JSONObject()
        json.put(StringDecoder.decode(""), orderId)
        json.put(StringDecoder.decode(""), goodsId)
        json.put(StringDecoder.decode(""), source)
        RequestApi().postPaySuccess(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
            }

            override fun onFailure(response: JSONObject?) {
            }
        })
    }

    private fun checkAutoRenewal(bean: VipProductBean, showSuccess: () -> Unit, showAutoRenewal: () -> Unit) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), getGoodsId(bean))
        RequestApi().postCheckAutoRenewal(json, object : ResponseCallbacks.JsonCallback {
            // The response body is not inspected: any server success offers the auto-renewal
            // upsell, and any failure goes straight to the plain success dialog.
            override fun onSuccess(response: JSONObject?) {
                showAutoRenewal()
            }

            override fun onFailure(response: JSONObject?) {
                showSuccess()
            }
        })
    }

    private fun getAutoRenewalProduct(payArg: PayDialogController) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), true)
        RequestApi().postAutoRenewalProduct(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                if (response != null) {
                    // A null response, a field Gson cannot parse, or a request failure does
                    // nothing at all. The payment already succeeded, but the caller's result
                    // callback is never invoked on those branches.
                    val bean = GsonUtils.fromJson(
                        response.optString(StringDecoder.decode("")),
                        VipProductBean::class.java
                    )
                    if (bean != null) {
                        Tag.log(StringDecoder.decode(""))
                        // The purchased product is kept as the selected product before vipProduct
                        // is replaced by the upsell product shown next.
                        payArg.setSelectedProduct(payArg.getVipProduct())
                        payArg.getAliPayHelper()?.setProduct(bean)
                        payArg.setPayType(PayType.ALI)
                        payArg.setVipProduct(bean)
                        showOpenAutoRenewalDialog(payArg)
                    }
                }
            }

            override fun onFailure(response: JSONObject?) {
            }
        })
    }

    private fun handlePayResult(payArg: PayDialogController, success: Boolean) {
        val callBack = payArg.getResultCallback()
        // Both branches report code 0. Only the callback method chosen tells success from failure.
        val code = 0
        if (success) {
            ToastUtils.showShort(StringDecoder.decode(""))
            callBack?.onSuccess(code)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
            callBack?.onFailure(code)
        }
    }

    private fun payDirect(payArg: PayDialogController) {
        pay(payArg)
    }

    /**
     * 自动续订商品支付
     */
    private fun payAutoRenewal(payArg: PayDialogController) {
        val vipProduct = payArg.getVipProduct()
        // signType 1 only requests an authorization order, with confirmation left to
        // checkOrder4Ali. signType 2 with the ALI type pays directly. Any other combination only
        // shows a toast and never reaches the result callback.
        if (vipProduct.signType == 1) {
            AppCore.getInnerBuy()?.requestAlipayAuth(buildPayRequest(payArg), { result ->
                Tag.log(StringDecoder.decode("") + result.orderId)
                pendingOrder = result
                paySuccess = true
            }, {
                Tag.log(StringDecoder.decode(""))
            })
        } else if (vipProduct.signType == 2 && payArg.getPayType() == PayType.ALI) {
            payNoAutoRenewal(payArg)
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    private fun pay(payArg: PayDialogController) {
        val activity = payArg.getActivity()
        val payType = payArg.getPayType()
        val vipProduct = payArg.getVipProduct()
        val eventHelper = payArg.getEventHelper()
        val commonCallBack = payArg.getResultCallback()
        // Captured once, before paying, so both callbacks act on the state at call time. Each
        // branch then sets it to false, so the detain or upsell offer happens at most once per
        // controller.
        val canDetain = payArg.isEnabled()
        AppCore.getInnerBuy()?.pay(activity, payType.code, buildPayRequest(payArg), { result ->
            Tag.log(StringDecoder.decode("") + result.orderId)
            EventTracker.trackEvent(
                eventHelper?.eventName ?: "",
                EventTracker.buildEventJson(
                    eventHelper?.activityType ?: "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    vipProduct.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    cominghur6 = payType.code,
                    cominghur7 = eventHelper?.payScene?.info ?: "",
                    cominghur8 = eventHelper?.fromPage ?: ""
                )
            )
            reportOrder(vipProduct)
            // Queued on the main-looper handler one second after the order is reported.
            // stopCheckOrder cancels it.
            postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
            // The upsell is only offered for subscription products, on the first attempt, and
            // while AppStateManager does not report the feature disabled. Otherwise the plain
            // success dialog closes the flow with onSuccess(0).
            if (isSubscriptionProduct(vipProduct) && canDetain && !AppStateManager.isFeatureDisabled()) {
                payArg.setEnabled(false)
                checkAutoRenewal(vipProduct, {
                    Tag.log(StringDecoder.decode(""))
                    showPaySuccessDialog(payArg) {
                        commonCallBack?.onSuccess(0)
                    }
                }, {
                    Tag.log(StringDecoder.decode(""))
                    getAutoRenewalProduct(payArg)
                })
            } else {
                showPaySuccessDialog(payArg) {
                    commonCallBack?.onSuccess(0)
                }
            }
        }, { error ->
            Tag.log(StringDecoder.decode(""))
            if (canDetain) {
                payArg.setEnabled(false)
                if (isAliPayInstalled() && !AppStateManager.isFeatureDisabled()) {
                    // Marks the event scene before detainUser, so the detain dialog's events are
                    // attributed to the failure scene. detainUser is called without a callback, so
                    // closing it or a 500 reaches no one.
                    payArg.getEventHelper()?.payScene = PayScene.PAY_FAILED_DETAIN_DIALOG
                    detainUser(payArg)
                } else {
                    showPayFailedDialog(payArg) { state ->
                        if (state == 0) {
                            // Code 4 means the user dismissed the failure dialog.
                            commonCallBack?.onFailure(4)
                        } else if (state == 1) {
                            // The retry runs with isEnabled already false, so a second failure
                            // goes to the toast branch and ends with onFailure(3).
                            pay(payArg)
                        }
                    }
                }
            } else {
                ToastUtils.showShort(StringDecoder.decode("") + error.message)
                // Code 3 means failure with no further offer, shown with the error message.
                commonCallBack?.onFailure(3)
            }
        })
    }

    private fun payNoAutoRenewal(payArg: PayDialogController) {
        val vipProduct = payArg.getVipProduct()
        val activity = payArg.getActivity()
        val payType = payArg.getPayType()
        val eventHelper = payArg.getEventHelper()
        val canDetain = payArg.isEnabled()
        val commonCallBack = payArg.getResultCallback()
        // Computed before paying so the success report uses the same goods id that buildPayRequest
        // charged.
        val goodsId = getGoodsId(vipProduct)
        AppCore.getInnerBuy()?.pay(activity, payType.code, buildPayRequest(payArg), { result ->
            Tag.log(StringDecoder.decode("") + result.orderId)
            EventTracker.trackEvent(
                eventHelper?.eventName ?: "",
                EventTracker.buildEventJson(
                    eventHelper?.activityType ?: "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    vipProduct.showGoodsName ?: "",
                    eventHelper?.bean?.execId ?: "",
                    cominghur7 = eventHelper?.payScene?.info ?: "",
                    cominghur8 = eventHelper?.fromPage ?: ""
                )
            )
            reportOrder(vipProduct)
            postLoginHandler.sendEmptyMessageDelayed(4096, 1000L)
            // The pay-success report and onSuccess(0) only happen after the user closes the
            // success dialog, not when the payment result arrives.
            showPaySuccessDialog(payArg) {
                val orderId: String = result.orderId
                reportPaySuccess(orderId, goodsId, eventHelper?.fromPage)
                commonCallBack?.onSuccess(0)
            }
        }, { error ->
            if (canDetain) {
                // Unlike pay, this retry path never offers the detain dialog: state 1 disables the
                // controller and pays again, so a second failure ends with onFailure(3).
                showPayFailedDialog(payArg) { state ->
                    if (state == 0) {
                        commonCallBack?.onFailure(4)
                    } else if (state == 1) {
                        payArg.setEnabled(false)
                        payNoAutoRenewal(payArg)
                    }
                }
            } else {
                ToastUtils.showShort(StringDecoder.decode("") + error.message)
                commonCallBack?.onFailure(3)
            }
        })
    }

    fun checkIsAgreeProxy4Auto(payArg: PayDialogController) {
        val activity = payArg.getActivity()
        val checkBox = payArg.getAgreementBox()
        // A controller without an agreement box skips the confirmation. An unchecked box asks
        // first, and confirming ticks the box before paying.
        if (checkBox != null && !checkBox.isChecked) {
            XPopup.Builder(activity)
                .asCustom(MakeSureAgree4PayDialog(activity) {
                    checkBox.isChecked = true
                    payAutoRenewal(payArg)
                })
                .show()
        } else {
            payAutoRenewal(payArg)
        }
    }

    /**
     * 支付处理
     */
    fun startPay(payArg: PayDialogController) {
        // Default event name and activity type are filled in only when a helper exists and the
        // field is empty, so every later event from this flow has both values.
        payArg.getActivity()
        val vipProduct = payArg.getVipProduct()
        val eventHelper = payArg.getEventHelper()
        val eventName = eventHelper?.eventName ?: ""
        if (TextUtils.isEmpty(eventName) && eventHelper != null) {
            eventHelper.eventName = StringDecoder.decode("")
        }
        val activityType = eventHelper?.activityType ?: ""
        if (TextUtils.isEmpty(activityType) && eventHelper != null) {
            eventHelper.activityType = StringDecoder.decode("")
        }
        reportPayStart()
        val flowTracker = PayFlowTracker.shared
        flowTracker.markStep()
        Tag.log(StringDecoder.decode("") + payArg.getPayType().des)
        // The ALI type stops here with a toast when the decoded package is not installed. The
        // result callback gets nothing.
        if (payArg.getPayType() == PayType.ALI && !AppUtils.isAppInstalled(StringDecoder.decode(""))) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        flowTracker.markStep()
        if (isSubscriptionProduct(vipProduct)) {
            if (payArg.getPayType() == PayType.ALI) {
                val abType = PiPiABEnum.CHECK_IS_AGREE_PROXY
                // A/B groups for the ALI subscription path: "0" shows the proxy agreement dialog,
                // "1" asks only if the agreement box is unchecked, "2" pays straight away, and any
                // other group falls back to the proxy dialog.
                if (PiPiABManager.isAbMatch(abType, "0")) {
                    showAutoRenewalProxyDialog(payArg)
                } else if (PiPiABManager.isAbMatch(abType, "1")) {
                    checkIsAgreeProxy4Auto(payArg)
                } else if (PiPiABManager.isAbMatch(abType, "2")) {
                    payAutoRenewal(payArg)
                } else {
                    showAutoRenewalProxyDialog(payArg)
                }
            } else {
                // Non-ALI subscriptions go to payAutoRenewal, which only continues for signType 1
                // and otherwise shows a toast.
                payAutoRenewal(payArg)
            }
        } else {
            payNoAutoRenewal(payArg)
        }
    }

    fun getProductListByGroup(
        group: String,
        onError: () -> Unit = {},
        onSuccess: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), group)
        RequestApi().postProductListByGroup(json, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                onError()
            }

            override fun onSuccess(response: JSONObject?) {
                // A null response or an unparsable field calls onError. An empty list still counts
                // as success.
                val list: ArrayList<VipProductBean>? = if (response == null) null else GsonUtils.fromJson(
                    response.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(VipProductBean::class.java)
                )
                if (list != null) {
                    onSuccess(list)
                } else {
                    onError()
                }
            }
        })
    }

    fun getProductList(
        onError: () -> Unit = {},
        onSuccess: (ArrayList<VipProductBean>) -> Unit = {}
    ) {
        val json = JSONObject()
        // The extra install flag is only added for users that isLoggedInCompanyUserAlt reports;
        // everyone else sends an empty body.
        if (AppStateManager.isLoggedInCompanyUserAlt()) {
            json.put(StringDecoder.decode(""), isAliPayInstalled())
        }
        RequestApi().postProductList(json, object : ResponseCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                onError()
            }

            override fun onSuccess(response: JSONObject?) {
                val list: ArrayList<VipProductBean>? = if (response == null) null else GsonUtils.fromJson(
                    response.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(VipProductBean::class.java)
                )
                if (list != null) {
                    onSuccess(list)
                } else {
                    onError()
                }
            }
        })
    }

    fun getVipProduct4SinglePay() {
        // The two group requests run independently and in either order. Each one keeps the first
        // product of its list, and an empty list or an error leaves the previously cached product
        // unchanged.
        getProductListByGroup(StringDecoder.decode(""), onSuccess = { list ->
            if (list.size > 0) {
                setSinglePayProduct(list[0])
            }
        })
        getProductListByGroup(StringDecoder.decode(""), onSuccess = { list ->
            if (list.size > 0) {
                setSubscribeProduct(list[0])
            }
        })
    }

    @Throws(JSONException::class)
    fun checkOrder4Ali(
        activity: Activity,
        bean: VipProductBean,
        helper: EventHelper?,
        callBack: PayCallback<Int, Int>?
    ) {
        // Builds a fresh controller for the given activity and product, so the success dialog is
        // shown with them rather than with the controller that started the authorization.
        val payArg = PayDialogController(activity, bean)
        helper?.payMode = PayType.ALI
        payArg.setEventHelper(helper)
        val orderId = pendingOrder?.orderId
        // With no pending order, the method returns before any request, and callBack gets neither
        // success nor failure.
        if (TextUtils.isEmpty(orderId)) {
            return
        }
        val json = JSONObject()
        json.put(StringDecoder.decode(""), orderId)
        RequestApi().postCheckOrder(json, object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // Cleared only on confirmation. paySuccess is not touched here.
                pendingOrder = null
                showPaySuccessful4AutoRenewalDialog(payArg) {
                    callBack?.onSuccess(0)
                }
            }

            override fun onFailure(response: JSONObject?) {
                // pendingOrder is kept, so a later call checks the same order again.
                callBack?.onFailure(0)
            }
        })
    }

    /**
     * 从商品列表中取第一个带免费天数的自动续订商品，设置按钮文案
     */
    fun initInfo4SupportAuthorDialogButtonByVipProductList() {
        // Texts are cleared synchronously and then refilled from the async list. If the request
        // fails or no product matches, they stay empty.
        supportButtonText = ""
        supportButtonSubText = ""
        getProductList(onSuccess = { list ->
            for (bean in list) {
                // Takes the first product in list order that is a subscription, has at least one
                // free day and a non-empty showAmount. For example, amounts "" then "9.9" would
                // both qualify by type and days, but only "9.9" is used.
                if (isSubscriptionProduct(bean) && bean.freeDay > 0 && !TextUtils.isEmpty(bean.showAmount)) {
                    setSupportButtonText(bean.showAmount + StringDecoder.decode(""))
                    setSupportButtonSubText(bean.showAmount + StringDecoder.decode(""))
                    break
                }
            }
        })
    }

    /**
     * Receives formatted minute and second strings from startCountdown, called on the timer
     * thread.
     */
    interface PayResultListener {
        fun onCountdown(minutes: String, seconds: String)
    }
}
