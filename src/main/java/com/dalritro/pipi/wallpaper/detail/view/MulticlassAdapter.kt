/*
 * Lists wallpaper cards, each either an occupied slot showing the add panel or a cover loaded from
 * the bean's resized image. Every bind logs the position and name, records the holder and bean in
 * holders by layout position, and wires a close icon that reports the position to one optional
 * listener.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.HashMap
import unnamed.ValueListener
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.WallPaperItem

class MulticlassAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {

    var holders: HashMap<Int, WallPaperItem> = HashMap()
    private var callback: ValueListener<Int>? = null

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        Tag.log(
            Tag.TAG,
            StringDecoder.decode("") + holder.layoutPosition + StringDecoder.decode("") + bean.wallpaperName
        )
        val clAdd = holder.itemView.findViewById<ConstraintLayout>(R.id.clAdd)

        // Occupied slots make no Glide call, so the cover image view is left as it was.
        if (bean.isOccupy) {
            clAdd.visibility = View.VISIBLE
        } else {
            clAdd.visibility = View.GONE
            Glide.with(context).load(bean.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        }

        holders[holder.layoutPosition] =
            WallPaperItem(holder, bean)

        // 关闭
        holder.itemView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // layoutPosition is read at tap time rather than at bind time, so the listener gets
            // the item's current position; with no listener set, the tap only logs.
            Tag.log(Tag.TAG, StringDecoder.decode("") + holder.layoutPosition)
            callback?.call(holder.layoutPosition)
        }
    }

    /**
     * Each call replaces the previous listener.
     */
    fun setOnCloseListener(callback: ValueListener<Int>) {
        this.callback = callback
    }
}
