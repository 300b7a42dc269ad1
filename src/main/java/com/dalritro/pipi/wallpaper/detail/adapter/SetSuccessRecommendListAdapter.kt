/*
 * Binds each recommended item, a wallpaper or a theme, into a card whose look depends on the mode
 * string given at construction. convert first sizes the preview from the mode, then bindContent
 * sets the play icon and button label, loads the cover with Glide and toggles two badges. Every
 * choice compares mode against decoded strings at bind time, so a mode set later only affects
 * items bound after it.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.AppStateManager
import com.bumptech.glide.Glide
import unnamed.StringDecoder

/**
 * 设置成功推荐列表的适配器
 */
/** 这里展示内容 主题 或 壁纸 */
class SetSuccessRecommendListAdapter(mode: String) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(
        R.layout.item_set_success_recommend_list
    ) {

    // 展示模式，决定按钮文案、预览高度与角标
    var mode = ""

    /**
     * Copies the constructor argument into the mutable mode, which every bind reads.
     */
    init {
        this.mode = mode
    }

    override fun convert(helper: BaseViewHolder, item: BaseBean) {

        adjustPreviewHeight(helper, item)
        bindContent(helper, item)
    }

    private fun adjustPreviewHeight(holder: BaseViewHolder, item: BaseBean) {
        val imgPreView = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        val params = imgPreView.layoutParams
        // Only the first decoded key selects the taller 347dp size; any other mode gets 287dp.
        // getDimension returns pixels as a float, truncated by toInt.
        params.height =
            (if (mode == StringDecoder.decodeString("")) {
                context.resources.getDimension(R.dimen.pipi_dp_347)
            } else {
                context.resources.getDimension(R.dimen.pipi_dp_287)
            }).toInt()
    }

    private fun bindContent(holder: BaseViewHolder, item: BaseBean) {
        val imgPlay = holder.itemView.findViewById<ImageView>(R.id.imgPlay)
        // Re-evaluated on every bind, so a change in privilege shows once the item is rebound.
        imgPlay.visibility =
            if (AppStateManager.hasAnyPrivilege()) View.GONE else View.VISIBLE
        val setText = holder.itemView.findViewById<TextView>(R.id.tvSet)
        // Branches are tried in order and the first decoded key equal to mode wins; no match falls
        // to the else label.
        setText.text = when (mode) {
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            else -> StringDecoder.decodeString("")
        }
        // Items that are neither WallPaperBean nor ThemeBean load nothing, so the preview keeps
        // whatever image the recycled holder already had.
        if (item is WallPaperBean) {
            Glide.with(context)
                .load(item.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        } else if (item is ThemeBean) {
            Glide.with(context)
                .load(item.coverImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }
        // Alpha and both badges are reset first because holders are recycled and the mode branch
        // below only turns things on.
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1.0f
        holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.GONE
        // One mode shows the imgWechat badge over a preview dimmed to 60%, another shows the
        // imgTextLock badge; other modes keep the defaults.
        when (mode) {
            StringDecoder.decodeString("") -> {
                holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f
            }
            StringDecoder.decodeString("") -> {
                holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.VISIBLE
            }
        }
    }

}
