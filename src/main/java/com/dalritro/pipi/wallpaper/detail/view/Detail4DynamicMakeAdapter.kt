/*
 * Binds each page of a dynamic wallpaper detail list. It sets up the video surface, loads the
 * preview image with Glide, shows a floating panel and wires four click targets. Each bound holder
 * is recorded in detailData.holderMap under its layout position, so refreshItem can find it later
 * and rebind the extra content. Whether the panel is shown is kept as a Boolean in itemView.tag:
 * showFloat and hideFloat write it, and toggleFloat reads it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import unnamed.WallPaperItem
import unnamed.WallPaperVideoHelper

class Detail4DynamicMakeAdapter(
        activity: AppCompatActivity,
        pageName: String?,
        var detailData: WallPaperVideoHelper
) : BaseDetailAdapter(activity, 0, pageName, R.layout.layout_wallpaper_detail_4_dynamic_make) {
    /**
     * Looks up the holder that convert stored for this position and reruns only bindExtra. A
     * position that was never bound gives null, so nothing happens, and any exception during the
     * rebind is caught and dropped.
     */
    override fun refreshItem(position: Int) {
        try {
            detailData.holderMap[position]?.run {
                bindExtra(holder, wallPaper)
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * The holder is recorded only after binding. A later bind at the same layout position replaces
     * the earlier entry.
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
        holder.itemView.findViewById<ConstraintLayout>(R.id.clDecorate)
                .setOnClickListener { onDecorateClick(this, holder, item, it) }
        holder.itemView.findViewById<ConstraintLayout>(R.id.clCharge)
                .setOnClickListener { onChargeClick(this, holder, item, it) }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper)
                .setOnClickListener { onSetWallpaperClick(this, holder, item, it) }
        // A tap on the root frame flips the floating panel rather than starting an action.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot)
                .setOnClickListener { toggleFloat(holder, this, item, it) }
    }


    private fun bindExtra(holder: BaseViewHolder, item: WallPaperBean) {

    }


    /**
     * showFloat runs first, so every bound or recycled page starts with the panel visible and the
     * tag set to true.
     */
    private fun bindContent(holder: BaseViewHolder, item: WallPaperBean) {
        showFloat(holder, item)
        bindExtra(holder, item)

        // Zoom mode fills the surface by cropping the video to keep its aspect ratio.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context)
                .load(item.wallpaperImg)
                .into(holder.itemView.findViewById(R.id.ivDetail))
    }


    private fun showFloat(holder: BaseViewHolder, item: WallPaperBean) {
        // The tag must stay a Boolean, because toggleFloat compares it with true.
        holder.itemView.tag=true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag=false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    companion object {
        private fun onSetWallpaperClick(adapter: Detail4DynamicMakeAdapter, holder: BaseViewHolder, item: WallPaperBean, view: View) {
            adapter.setWallpaperWithAd(holder, item)
        }

        /**
         * Example: after bindContent the tag is true, so the first tap hides the panel and the
         * second tap shows it again.
         */
        private fun toggleFloat(holder: BaseViewHolder, adapter: Detail4DynamicMakeAdapter, item: WallPaperBean, view: View) {
            if(holder.itemView.tag==true) {
                adapter.hideFloat(holder, item)
            }else{
                adapter.showFloat(holder, item)
            }
        }

        private fun onDecorateClick(adapter: Detail4DynamicMakeAdapter, holder: BaseViewHolder, item: WallPaperBean, view: View) {
            adapter.onDecorateClick(holder, item)
        }

        /**
         * Forwards the charge area's tap to the adapter's setWallpaperSlide.
         */
        private fun onChargeClick(adapter: Detail4DynamicMakeAdapter, holder: BaseViewHolder, item: WallPaperBean, view: View) {
            adapter.setWallpaperSlide(holder, item)
        }
    }
}
