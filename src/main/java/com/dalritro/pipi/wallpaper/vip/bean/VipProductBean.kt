/*
 * Plain Gson model of a VIP product with display texts, signing and free-trial settings, discounts
 * and pay channels. All text fields are nullable and default to null.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

/** A VIP product as the product list gives it; parsed from JSON with Gson. */
@Keep
class VipProductBean {
    var showGoodsId: String? = null
    var showGoodsName: String? = null
    var showAmount: String? = null
    var originAmount: String? = null
    var originAmountDoc: String? = null
    var showDoc: String? = null
    var showDayAmountStr: String? = null
    var goodsExtDoc: String? = null
    /** Layout style of the item; 0 is the normal style. */
    var type: Int = 0
    /** 1: signed auto-renewal, 2: paid once. */
    var signType: Int = 0
    var freeDay: Int = 0
    /** Unit of [freeDay]: 2 hours, 3 minutes, otherwise days. */
    var freeDayType: Int = 0
    /** The product's notice shown with its rules. */
    var commodityAttention: String? = null
    /** Marks an auto-renewing (subscription) product. */
    var commodityProperty: String? = null
    /**
     * discountList may hold several Discount entries while discountAmount holds a single one; both
     * stay null when the JSON omits them.
     */
    var discountList: ArrayList<Discount>? = null
    var discountAmount: Discount? = null
    var payChannel: ArrayList<Channel>? = null
    /** Set when the product is paid for the second time in one flow. */
    var pay4Second: Boolean = false

    @Keep
    class Discount {
        var discountId: Long = 0
        var actualGoodsId: String? = null
        var amount: String? = null
    }

    /** A pay channel the product can be paid with; [channelCode] is a PayType code. */
    @Keep
    class Channel {
        /**
         * PayTypeViewHelper.setProduct compares this with PayType.code to decide which pay options
         * show.
         */
        var channelCode: Int = 0
    }
}
