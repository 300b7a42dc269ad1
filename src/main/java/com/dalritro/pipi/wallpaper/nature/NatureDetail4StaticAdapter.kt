/*
 * Binds each static nature wallpaper page: loads its image with Glide into ivDetail, sets the
 * player view to zoom without controls, and wires a debounced set-wallpaper button plus a root tap
 * that toggles the floating panel. Each bound holder is recorded with its item in the shared
 * WallPaperVideoHelper's holderMap, keyed by layout position, so onItemSelected can look it up
 * later. The item view's tag records whether the floating panel is shown, and showFloat and
 * hideFloat keep it in step with the panel's visibility.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.WallPaperItem
import unnamed.WallPaperVideoHelper

class NatureDetail4StaticAdapter(
    activity: AppCompatActivity,
    fromType: String?,
    private var cache: WallPaperVideoHelper
) : BaseDetailAdapter(activity, 1, fromType, R.layout.layout_wallpaper_detail_4_static_nature) {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindMedia(holder, item)
        bindClickListeners(holder, item)
        // onItemSelected reads entries back by this same position key.
        cache.holderMap[holder.layoutPosition] = WallPaperItem(holder, item)
    }

    private fun bindMedia(holder: BaseViewHolder, item: WallPaperBean) {
        // Every bind starts with the panel shown and the tag true, so a recycled view does not
        // keep a hidden state from an earlier page.
        showFloat(holder,item)
        resetHolder(holder, item)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        val ivDetail = holder.itemView.findViewById<ImageView>(R.id.ivDetail)
        ivDetail.visibility = View.VISIBLE
        // The new Glide target replaces whatever ivDetail.tag held, so the tag always refers to
        // this bind's load.
        clearEarlierLoad(ivDetail)
        ivDetail.tag = Glide.with(context).asBitmap().load(item.wallpaperImg).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                loadFirstBigImage(holder.itemView.findViewById<ImageView>(R.id.ivDetail), item)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // Clearing hands back the placeholder so the view stops showing a bitmap Glide has
                // released.
                ivDetail.setImageDrawable(placeholder)
            }
        })
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper).setOnClickListener { view ->
            // Ignore repeated taps within one second
            if (!DebouncingUtils.isValid(view, 1000L)) {
                return@setOnClickListener
            }
            setWallpaperWithAd(holder, item)
        }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // A true tag means the panel is showing, so each tap flips it to the other state.
            if (holder.itemView.tag == true) {
                hideFloat(holder, item)
            } else {
                showFloat(holder, item)
            }
        }
    }

    /**
     * Later binds and onItemSelected use the holderMap of the helper given here.
     */
    fun setCache(kv: WallPaperVideoHelper) {
        cache = kv
    }

    fun getCache(): WallPaperVideoHelper {
        return cache
    }

    override fun onItemSelected(position: Int) {
        try {
            // With no holder recorded at this position the cast throws, and the empty catch turns
            // that into a no-op.
            val holder = cache.holderMap[position] as WallPaperItem
            resetHolder(holder.holder, holder.wallPaper)
        } catch (e: Exception) {
        }
    }

    private fun showFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        holder.itemView.tag = false
    }

    private fun resetHolder(holder: BaseViewHolder, item: WallPaperBean) {
    }
}
