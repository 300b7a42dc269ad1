/*
 * Compound view built in init: it inflates its layout and sets up the pay-type helper and a
 * horizontal product list. Tapping a product selects it and narrows the pay channels to that
 * product. setScene fetches products into the adapter through PayManager. The grant button hands
 * the selected product to openVipCallback.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * VIP 商品区：商品列表、支付方式、协议勾选和开通按钮；开通时把选中的商品交给 openVipCallback
 */
class VipProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class Scene { LAUNCH_VIP }

    private var scene = Scene.LAUNCH_VIP

    private val adapter = VipProductAdapter()

    private val payTypeHelper: PayTypeViewHelper

    private var openVipCallback: ((VipProductBean) -> Unit)? = null

    val payType: PayType
        get() = payTypeHelper.payType

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_product_view, this, true)
        // The layout must be inflated before this line, because rlPayRoot comes from it.
        payTypeHelper = PayTypeViewHelper(findViewById(R.id.rlPayRoot))
        payTypeHelper.execute()
        findViewById<RecyclerView>(R.id.listVip).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@VipProductView.adapter
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedIndex = position
            adapter.notifyDataSetChanged()
            payTypeHelper.setProduct(adapter.getItem(position))
        }
        findViewById<View>(R.id.tvVipGrant).setOnClickListener {
            // getOrNull makes the button do nothing while no valid product is selected.
            adapter.data.getOrNull(adapter.selectedIndex)?.let { openVipCallback?.invoke(it) }
        }
    }

    /** 设置场景并加载该场景的商品 */
    fun setScene(scene: Scene) {
        this.scene = scene
        // Passes the current pay type and a callback that forwards a product to the pay-type
        // helper.
        PayManager.getProductList { list ->
            adapter.setProducts(list, payType) { payTypeHelper.setProduct(it) }
        }
    }

    fun setOpenVipCallback(callback: (VipProductBean) -> Unit) {
        openVipCallback = callback
    }

    /** 页面销毁时断开回调 */
    fun clearState() {
        openVipCallback = null
    }
}
