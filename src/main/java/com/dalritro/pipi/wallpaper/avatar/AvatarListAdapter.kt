/*
 * Binds each AvatarBean into item_avatar_list. The card's corner radius follows the shared shape
 * switch, the VIP badge follows vipFeatures, and Glide loads the preview image.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.LoadMoreProvider

/** Avatar grid; the selected position is the shape switch: 0 rounded corners, 1 round. */
class AvatarListAdapter :
    BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_avatar_list), LoadMoreProvider {

    private var selected = 0

    /**
     * Every visible card changes shape, so the whole list is bound again.
     */
    fun setSelectedPosition(position: Int) {
        selected = position
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int = selected

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        val card = holder.itemView.findViewById<CardView>(R.id.cdAvatarItem)
        // Selection 0 uses pipi_dp_12 for rounded corners; any other selection uses pipi_dp_178
        // for the round shape.
        card.radius = context.resources.getDimensionPixelSize(
            if (selected == 0) R.dimen.pipi_dp_12 else R.dimen.pipi_dp_178
        ).toFloat()
        // Only vipFeatures 1 shows the badge; 0 or any other value hides it.
        holder.itemView.findViewById<ImageView>(R.id.ivAvatarVip).visibility =
            if (item.execVipFeatures == 1) View.VISIBLE else View.GONE
        // A null preview loads an empty path instead of passing null to Glide.
        Glide.with(context).load(item.previewImage ?: "").into(holder.itemView.findViewById(R.id.ivAvatarItem))
    }
}
