/*
 * Binds app rows into a list of icons, labels and checkmarks, where tapping a row toggles its
 * selection. Each bind loads the URL image, sets the label and draws the checkmark from select. A
 * click flips both the shown icon and the item's select flag, so the next bind shows the same
 * state.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import com.bumptech.glide.Glide
import unnamed.StringDecoder

class DownLoadIconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(
    R.layout.item_set_icon_list_item
) {
    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        Tag.THEME.log(StringDecoder.decode("") + item.url)
        // Only a non-null url is loaded; with null the icon view is left as it is.
        item.url?.let {
            Glide.with(context).load(it)
                .into(holder.itemView.findViewById(R.id.imgIcon) as ImageView)
        }
        (holder.itemView.findViewById(R.id.tvLabel) as TextView).text = item.label
        updateSelectIcon(holder, item)

        holder.itemView.rootView.setOnClickListener {
            onItemClick(item, holder, it)
        }
    }

    /**
     * Redrawing from the stored flag on every bind keeps reused row views from showing another
     * item's checkmark.
     */
    private fun updateSelectIcon(holder: BaseViewHolder, item: AppInfoBean) {
        (holder.itemView.findViewById(R.id.imgSelect) as ImageView).setBackgroundResource(
            if (item.select) {
                R.mipmap.ic_decorate_choose_yes
            } else {
                R.mipmap.ic_decorate_choose_no
            }
        )
    }

    /**
     * Reads the old flag before drawing, so false draws the "yes" icon and then stores true, and
     * true does the reverse.
     */
    private fun onItemClick(item: AppInfoBean, holder: BaseViewHolder, view: View?) {
        val selected = item.select
        (holder.itemView.findViewById(R.id.imgSelect) as ImageView).setBackgroundResource(
            if (selected) {
                R.mipmap.ic_decorate_choose_no
            } else {
                R.mipmap.ic_decorate_choose_yes
            }
        )
        item.select = !selected
    }
}
