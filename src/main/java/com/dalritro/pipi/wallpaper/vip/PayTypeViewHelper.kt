/*
 * Helper that inflates a pay-type layout into root and keeps payType in step with the user's
 * choice. execute must run first; until then the option views are null and select only updates
 * payType. setProduct then hides the channels the product lacks.
 */
package com.dalritro.pipi.wallpaper.vip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 支付方式选择（支付宝 / 微信）：放进页面的 rlPayRoot，只显示商品支持的渠道
 */
class PayTypeViewHelper(private val root: ViewGroup) {

    enum class Style { NATURE, OPEN_VIP_DIALOG }

    private var style = Style.OPEN_VIP_DIALOG

    var payType: PayType = PayType.ALI
        private set

    private var aliView: View? = null
    private var wxView: View? = null

    fun setStyle(style: Style) {
        this.style = style
    }

    fun execute() {
        root.removeAllViews()
        val layout = if (style == Style.NATURE) R.layout.layout_pay_type_nature else R.layout.layout_pay_type
        val view = LayoutInflater.from(root.context).inflate(layout, root, true)
        aliView = view.findViewById(R.id.llAliPay)
        wxView = view.findViewById(R.id.llWxPay)
        aliView?.setOnClickListener { select(PayType.ALI) }
        wxView?.setOnClickListener { select(PayType.WX) }
        // Reapplies the current choice, so calling execute again after setStyle keeps the earlier
        // selection.
        select(payType)
    }

    /** 商品带有支付渠道时只显示这些渠道，当前方式不在其中就换成第一个 */
    fun setProduct(bean: VipProductBean) {
        // A product without a channel list changes nothing.
        val channels = bean.payChannel?.map { it.channelCode } ?: return
        aliView?.visibility = if (PayType.ALI.code in channels) View.VISIBLE else View.GONE
        wxView?.visibility = if (PayType.WX.code in channels) View.VISIBLE else View.GONE
        // For example, if the channels hold only the WX code while payType is ALI, the Ali row
        // hides and WX becomes selected. With an empty list, both rows hide and the choice stays.
        if (payType.code !in channels) {
            PayType.values().firstOrNull { it.code == channels.firstOrNull() }?.let { select(it) }
        }
    }

    private fun select(type: PayType) {
        payType = type
        aliView?.findViewById<ImageView>(R.id.imgAliPaySelect)?.setImageResource(
            if (type == PayType.ALI) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no
        )
        wxView?.findViewById<ImageView>(R.id.imgWxPaySelect)?.setImageResource(
            if (type == PayType.WX) R.mipmap.ic_decorate_choose_yes else R.mipmap.ic_decorate_choose_no
        )
    }
}
