/*
 * Binds each page of the guest wallpaper detail list. It sets up the video surface without
 * controls, loads the preview image with Glide, shows a ConstraintLayout Group of overlay views
 * and wires two click targets. Each bound holder is stored in detailData.holderMap by its layout
 * position. Whether the overlay is shown is kept as a Boolean in itemView.tag: showGroup and
 * hideGroup write it, and toggleGroup reads it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AppStateManager
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.WallPaperItem
import unnamed.WallPaperVideoHelper

class Detail4GuestAdapter(
        activity: AppCompatActivity,
        var detailData: WallPaperVideoHelper) : BaseDetailAdapter(activity, 0, StringDecoder.decodeString(""), R.layout.layout_wallpaper_detail_4_guest) {
    /**
     * The holder is stored after binding. A repeat bind at the same layout position overwrites the
     * earlier entry.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        //根据属性设置UI
        bindContent(holder, item)

        //setOnclick
        bindClicks(holder, item)

        //hold
        detailData.holderMap[holder.layoutPosition] = WallPaperItem(holder, item)

    }

    private fun bindClicks(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
                .setOnClickListener { onSetWallpaperClick(this, holder, item, it) }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
                .setOnClickListener { toggleGroup(holder, this, item, it) }
    }


    /**
     * Calling showGroup first makes every bound or recycled page open with the overlay visible and
     * the tag set to true.
     */
    private fun bindContent(holder: BaseViewHolder, item: WallPaperBean) {
        showGroup(holder, item)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // The preview image is made visible on every bind, so a recycled holder starts with it
        // shown.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context)
                .load(item.wallpaperImg)
                .into(holder.itemView.findViewById(R.id.ivDetail))
    }

    /**
     * The permission request runs on every visibility change, whether the page became visible or
     * hidden, because the visible flag is never checked.
     */
    override fun onVisibilityChanged(holder: BaseViewHolder, item: WallPaperBean, visible: Boolean) {
        AppStateManager.requestPermissions(activity)
    }

    private fun showGroup(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag=true
        // A Group sets the visibility of all the views it references at once.
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
    }

    private fun hideGroup(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag=false
        holder.itemView.findViewById<Group>(R.id.group).visibility = View.GONE
    }

    companion object {
        private fun onSetWallpaperClick(adapter: Detail4GuestAdapter, holder: BaseViewHolder, item: WallPaperBean, view: View) {
            adapter.setWallpaperWithAd(holder, item)
        }

        /**
         * Any tag other than true, including null, counts as hidden, so the tap shows the group.
         */
        private fun toggleGroup(holder: BaseViewHolder, adapter: Detail4GuestAdapter, item: WallPaperBean, view: View) {
            if(holder.itemView.tag==true) {
                adapter.hideGroup(holder, item)
            }else{
                adapter.showGroup(holder, item)
            }
        }
    }
}
