/*
 * Keeps, until release, the product being paid for and the page's activity, event helper, and
 * close and success callbacks. setProduct and prepareSubscription write the same field, so the
 * last call wins.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.content.Context
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/** Holds the product an Alipay payment of a page is for, with the page's event helper and its callbacks. */
class AliPayHelper(private val context: Context) {

    private var product: VipProductBean? = null

    private var eventHelper: EventHelper? = null

    private var activity: Activity? = null

    private var onClose: (() -> Unit)? = null

    private var onPaySuccess: (() -> Unit)? = null

    fun setProduct(bean: VipProductBean?) {
        product = bean
    }

    /** An auto-renewal product is signed before it is paid: keep it for the order. */
    fun prepareSubscription(bean: VipProductBean) {
        product = bean
    }

    fun setEventHelper(helper: EventHelper?) {
        eventHelper = helper
    }

    /**
     * Passing null clears the page.
     */
    fun attach(activity: Activity?) {
        this.activity = activity
    }

    fun setOnCloseCallback(callback: () -> Unit) {
        onClose = callback
    }

    fun setOnPaySuccess(callback: () -> Unit) {
        onPaySuccess = callback
    }

    /**
     * Drops every reference, so a helper kept after its page is gone no longer holds the activity,
     * its callbacks or the product.
     */
    fun release() {
        product = null
        eventHelper = null
        activity = null
        onClose = null
        onPaySuccess = null
    }
}
