/*
 * Feeds OpenVipBannerItemBean entries to a youth banner. Each page inflates item_open_vip_banner
 * into a VipBannerHolder, then shows the entry's user name and loads its avatar with Glide.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide

class VipBannerAdapter(var mContext: Context, var mData: ArrayList<OpenVipBannerItemBean>?) : BannerAdapter<OpenVipBannerItemBean, VipBannerHolder>(mData) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
        return VipBannerHolder(LayoutInflater.from(mContext).inflate(R.layout.item_open_vip_banner,parent,false))
    }

    override fun onBindView(
        holder: VipBannerHolder?,
        data: OpenVipBannerItemBean?,
        position: Int,
        size: Int
    ) {
        holder?.textView?.text = data?.userName
        holder?.imageView?.let {
            // R.mipmap.icon is shown as a placeholder until the avatar finishes loading.
            Glide.with(mContext)
                .load(data?.userHeadUrl)
                .placeholder(R.mipmap.icon)
                .into(it)
        }
    }

    fun addData(newData: ArrayList<OpenVipBannerItemBean>) {
        // Appends to the same list that was handed to the base adapter. No notify call is made
        // here, and a null list makes this a no-op.
        this.mData?.addAll(newData)
    }

}
