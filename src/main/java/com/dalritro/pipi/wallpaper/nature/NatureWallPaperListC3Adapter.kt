/*
 * Shows WallPaperBean items in BaseQuickAdapter rows built from the nature_item_home_tab_list_c3
 * layout. convert delegates each row to bindImage. bindImage sets a background colour from the row
 * position, loads reSizeImg with Glide into the same ImageView and toggles the VIP tag from
 * vipFeatures. Unlike a fallback to imgUrls, only reSizeImg is ever loaded here.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import unnamed.LoadMoreProvider
import unnamed.StringDecoder

class NatureWallPaperListC3Adapter(var activity: Activity, dataList: ArrayList<WallPaperBean>) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(
    R.layout.nature_item_home_tab_list_c3, dataList),
    LoadMoreProvider,
    LifecycleObserver {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindImage(holder, item)
    }

    /**
     * Four colours repeat by row position: position 9 gives 9 % 4 = 1. A negative position yields
     * a negative remainder and reaches the else branch.
     */
    private fun getItemColor(bgColorIndex: Int): Int {
        return when (bgColorIndex % 4) {
            0 -> {
                Color.parseColor(StringDecoder.decodeString(""))
            }

            1 -> {
                Color.parseColor(StringDecoder.decodeString(""))
            }

            2 -> {
                Color.parseColor(StringDecoder.decodeString(""))
            }

            3 -> {
                Color.parseColor(StringDecoder.decodeString(""))
            }

            else -> {
                Color.parseColor(StringDecoder.decodeString(""))
            }
        }
    }

    private fun bindImage(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem)
            .setBackgroundColor(getItemColor(helper.layoutPosition))

        // reSizeImg is passed to Glide unchanged, even when null or empty, with no fallback to
        // imgUrls.
        Glide
            .with(context)
            .load(item.reSizeImg)
            .into(helper.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem))

        val ivType = helper.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        // Rows are recycled, so the tag is hidden explicitly whenever vipFeatures is not 1.
        if (item.vipFeatures == 1) {
            ivType.visibility = View.VISIBLE
            ivType.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        } else {
            ivType.visibility = View.GONE
        }

    }
}
