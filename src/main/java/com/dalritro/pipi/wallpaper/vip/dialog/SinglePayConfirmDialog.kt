/*
 * A bottom sheet that confirms a one-off payment for the item held in eventHelper.bean.
 * initPayData picks Alipay when it is installed and WeChat otherwise, and picks a product from the
 * item's bean type; refreshPayView then shows the payment icon, label and price. Tapping pay
 * builds a PayDialogController from the product, pay type, event helper and an extra JSON string,
 * and hands it to PayManager.startPay. On success the item is unlocked through FreeVipHelper,
 * commonCallBack gets 0, and the sheet closes. The close and pay taps both log tracking events
 * that carry the bean type and pay type labels.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.BeanType
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.UnlockableItem
import unnamed.AppLaunchHelper
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.Executable
import unnamed.PayCallback
import unnamed.PayDialogController
import unnamed.StringDecoder

class SinglePayConfirmDialog(
    var mActivity: Activity,
    var scene: PayScene,
    var eventHelper: EventHelper,
    var commonCallBack: PayCallback<Int, Int>
) : BaseBottomPopupView(mActivity), Executable {

    /**
     * Stays null until initPayData sets it, and also stays null when the bean is not a BaseBean or
     * its type is neither wallpaper nor theme. In that case the pay tap stops at a toast.
     */
    private var vipProduct: VipProductBean? = null
    /**
     * This is only a default, because initPayData replaces it according to whether Alipay is
     * installed.
     */
    private var payType: PayType = PayType.ALI

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_single_pay_confirm
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // The event is logged only when eventHelper holds a bean, but dismiss runs in every
            // case.
            eventHelper.bean?.let {
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                         getBeanTypeStr(it),
                         it.execId,
                         cominghur7 = getPayTypeStr()
                    )
                )
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tvAgreementInfo).setOnClickListener {
            val param = StringDecoder.decodeString("")
            // The launch target is built by joining decoded fragments around this tag and param,
            // in that order.
            val encapsulation: String = AppStateManager.buildTagForStyleA()
            AppLaunchHelper.launch(
                mActivity,
                StringDecoder.decodeString("") + encapsulation + StringDecoder.decodeString("") + param + StringDecoder.decodeString("")
            )
        }
        findViewById<LinearLayout>(R.id.llPay).setOnClickListener {
            // This guard stops the payment when no product was chosen. return@setOnClickListener
            // leaves only this click lambda.
            val startDateTime = vipProduct ?: run {
                ToastUtils.showShort(StringDecoder.decodeString(""))
                return@setOnClickListener
            }
            eventHelper.bean?.apply {
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                         getBeanTypeStr(this),
                         this.execId,
                         cominghur7 = getPayTypeStr()
                    )
                )
            }
            val payParams = PayDialogController(mActivity, startDateTime)
            payParams.setResultCallback(
                object : PayCallback<Int, Int> {
                    override fun onSuccess(errCode: Int) {
                        refreshFreeVip()
                        // The caller always receives 0 here, not the errCode that was passed in.
                        commonCallBack.onSuccess(0)
                        dismiss()
                    }

                    override fun onFailure(errCode: Int) {

                    }

                })
            payParams.setPayType(payType)
            // payMode is read back from the controller after setPayType, so the event helper
            // records the value the controller actually holds.
            eventHelper.payMode = payParams.getPayType()
            // The scene is set to SINGLE_PAY here, not to the scene given to the constructor.
            eventHelper.payScene = PayScene.SINGLE_PAY
            payParams.setEventHelper(eventHelper)
            payParams.setExtraInfo(getExtra())
            PayManager.startPay(payParams)
        }
    }

    private fun refreshFreeVip() {
        eventHelper.bean?.apply {
            if (this is BaseBean) {
                // Unlocking runs only for BaseBean items, using the same execId and beanType that
                // getExtra serialises.
                FreeVipHelper.unlock(this.execId, this.beanType)
            }
        }
    }

    /**
     * Returns JSON only for a BaseBean with a non-empty execId and a type other than NONE, and an
     * empty string otherwise. For example, a BaseBean with a null execId makes TextUtils.isEmpty
     * true, so "" is returned.
     */
    private fun getExtra(): String {
        eventHelper.bean?.let { bean ->
            if (bean !is BaseBean) {
                return ""
            }
            val execId = bean.execId
            val beanType = bean.beanType
            if (!TextUtils.isEmpty(execId) && beanType != BeanType.NONE) {
                val prefix = PayDialogController.toJson(beanType, execId)
                return prefix
            }
        }
        return ""
    }

    /**
     * Gives the label of the current payType, so its result depends on initPayData having already
     * run. Any type other than WX or ALI gives an empty string.
     */
    fun getPayTypeStr(): String {
        return when (payType) {
            PayType.WX -> StringDecoder.decodeString("")
            PayType.ALI -> StringDecoder.decodeString("")
            else -> ""
        }
    }

    /**
     * Dynamic and static wallpapers share one label, and non-BaseBean items or other types give an
     * empty string.
     */
    fun getBeanTypeStr(bean: UnlockableItem): String {
        if (bean is BaseBean) {
            return when (bean.beanType) {
                BeanType.WALLPAPER_DYNAMIC, BeanType.WALLPAPER_STATIC -> StringDecoder.decodeString("")
                BeanType.THEME -> StringDecoder.decodeString("")
                else -> ""
            }
        }
        return ""
    }

    override fun initPayData() {
        //支付类型
        payType = if (PayManager.isAliPayInstalled()) PayType.ALI else PayType.WX
        val bean = eventHelper.bean
        if (bean is BaseBean) {
            // Wallpapers of either kind use the subscription product, and themes use the
            // single-pay product.
            vipProduct = when (bean.beanType) {
                BeanType.WALLPAPER_DYNAMIC, BeanType.WALLPAPER_STATIC -> PayManager.getSubscribeProduct()
                BeanType.THEME -> PayManager.getSinglePayProduct()
                else -> null
            }
        }
        //上报事件
        eventHelper.bean?.apply {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                     StringDecoder.decodeString(""),
                     this@SinglePayConfirmDialog.getBeanTypeStr(this),
                     this.execId,
                     this@SinglePayConfirmDialog.getPayTypeStr()
                )
            )
        }
    }

    override fun onShow() {
        super.onShow()
        // initPayData and refreshPayView are overrides that this class never calls directly;
        // showing the sheet only calls execute().
        execute()
    }

    override fun onDismiss() {

    }

    override fun refreshPayView() {
        // Any pay type other than ALI falls through to the WeChat icon and label.
        if (payType == PayType.ALI) {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_ali_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decodeString("")
        } else {
            findViewById<ImageView>(R.id.imgPayIcon).setImageResource(R.mipmap.ic_wechat_pay)
            findViewById<TextView>(R.id.tvPayInfo).text = StringDecoder.decodeString("")
        }
        // The price row is filled only when a product exists, as a decoded prefix followed by
        // showAmount.
        vipProduct?.apply {
            findViewById<TextView>(R.id.tvPrice).text = StringDecoder.decodeString("") + showAmount
        }
    }
}
