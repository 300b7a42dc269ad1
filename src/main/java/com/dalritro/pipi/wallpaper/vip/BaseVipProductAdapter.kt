/*
 * Keeps the VIP product list for a list adapter and picks which product starts selected.
 * setProducts drops subscription products for a logged-in user, then findDefaultIndex chooses a
 * position in that filtered list. The list is handed to the adapter, and the callback gets the
 * picked product. selectedIndex is public and can be changed after setProducts.
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.AppStateManager

abstract class BaseVipProductAdapter(layoutResId: Int) : BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutResId) {
    /**
     * Stays 0 until setProducts overwrites it.
     */
    var selectedIndex = 0

    val products: List<VipProductBean>
        get() = data

    private fun findFirstAvailableIndex(products: ArrayList<VipProductBean>): Int {
        for (i in products.indices) {
            if (PayManager.isSubscriptionProduct(products[i])) {
                return i
            }
        }
        return -1
    }

    private fun findIndexByPayType(products: ArrayList<VipProductBean>, type: PayType): Int {
        for (i in products.indices) {
            val channels = products[i].payChannel
            // A null payChannel list gives null, which "== true" turns into no match.
            val hasType = channels?.any { it.channelCode == type.code } == true
            if (hasType) {
                return i
            }
        }
        return -1
    }

    private fun findAliIndex(products: ArrayList<VipProductBean>): Int {
        return findIndexByPayType(products, PayType.ALI)
    }

    private fun findWxIndex(products: ArrayList<VipProductBean>): Int {
        return findIndexByPayType(products, PayType.WX)
    }

    /**
     * With Alipay installed the order is: first subscription product, then first ALI channel, then
     * first WX channel, else 0. Without it, only WX is tried, else 0.
     */
    private fun findDefaultIndex(products: ArrayList<VipProductBean>): Int {
        if (PayManager.isAliPayInstalled()) {
            val availableIndex = findFirstAvailableIndex(products)
            if (availableIndex != -1) return availableIndex

            val aliIndex = findAliIndex(products)
            if (aliIndex != -1) return aliIndex

            val wxIndex = findWxIndex(products)
            if (wxIndex != -1) return wxIndex

            return 0
        }
        val wxIndex = findWxIndex(products)
        if (wxIndex != -1) return wxIndex

        return 0
    }

    fun setProducts(
        inputProducts: ArrayList<VipProductBean>,
        type: PayType,
        onInitialSelected: (bean: VipProductBean) -> Unit
    ) {
        val filteredProducts = if (AppStateManager.isUserLoggedIn()) {
            // 过滤掉订阅商品
            ArrayList(inputProducts.filter { !PayManager.isSubscriptionProduct(it) })
        } else {
            inputProducts
        }

        // Computed on the filtered list so the index matches positions in data after setNewData.
        selectedIndex = findDefaultIndex(filteredProducts)

        setNewData(filteredProducts)
        // For an empty list findDefaultIndex still returns 0, so this check skips the callback.
        if (selectedIndex >= 0 && selectedIndex < data.size) {
            onInitialSelected(data[selectedIndex])
        }
    }
}
