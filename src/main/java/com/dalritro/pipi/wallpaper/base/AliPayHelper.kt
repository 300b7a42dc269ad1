package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/** Holds the product an Alipay payment of a page is for. */
class AliPayHelper(private val context: Context) {

    private var product: VipProductBean? = null

    fun setProduct(bean: VipProductBean?) {
        product = bean
    }
}
