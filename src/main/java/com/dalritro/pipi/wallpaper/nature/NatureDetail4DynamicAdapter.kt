/*
 * Binds the detail pages for dynamic wallpapers. convert shows a Glide preview image over a
 * StyledPlayerView set to zoom without controls, wires three click targets, and records the holder
 * and bean in itemSource.holderMap by layout position. onItemSelected reads that map to call
 * releasePlayer for the chosen position. The click handlers live in the companion and call back
 * into the adapter: setting the wallpaper, possibly after a read/write permission request,
 * applying a skin, or toggling the float layer, whose state showFloat and hideFloat keep in the
 * item view's tag.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AppStateManager
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.WallPaperItem
import unnamed.WallPaperVideoHelper

class NatureDetail4DynamicAdapter(
    activity: AppCompatActivity,
    from: String?,
    kv: WallPaperVideoHelper
) : BaseDetailAdapter(
    activity,
    0,
    from,
    R.layout.layout_wallpaper_detail_4_dynamic_nature
) {

    /**
     * Holds the position-to-item map shared with whoever created the adapter; convert writes to it
     * and onItemSelected reads it.
     */
    var itemSource: WallPaperVideoHelper = kv


    companion object {

        private fun onSetWallpaperClick(
            adapter: NatureDetail4DynamicAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            // When AppStateManager does not report the flag, the wallpaper is set at once;
            // otherwise read/write permission is requested first and the wallpaper is set only if
            // it is granted.
            if (!AppStateManager.isCompanyAndFlagged()) {
                adapter.setWallpaperWithAd(holder, bean)
                return
            }
            PermissionHelper.requestPermission4RW(adapter.activity,
                object : PermissionHelper.PermissionCallback {
                    override fun onRefused() {
                        // On refusal only a toast is shown and nothing is set.
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                    override fun onGranted() {
                        adapter.setWallpaperWithAd(holder, bean)
                    }
                })
        }

        private fun onApplySkinClick(
            adapter: NatureDetail4DynamicAdapter,
            holder: BaseViewHolder,
            bean: WallPaperBean,
            view: View
        ) {
            adapter.onDecorateClick(holder, bean)
        }

        // The item view's tag tells whether the float layer is currently shown.
        private fun toggleFloat(
            holder: BaseViewHolder,
            adapter: NatureDetail4DynamicAdapter,
            bean: WallPaperBean,
            view: View
        ) {
            // A missing or non-Boolean tag counts as hidden. Since bindPreview sets the tag to
            // true, the first tap after a bind hides the layer.
            val cllTag = holder.itemView.tag as? Boolean ?: false
            if (cllTag) {
                adapter.hideFloat(holder, bean)
            } else {
                adapter.showFloat(holder, bean)
            }
        }
    }

    override fun onItemSelected(position: Int) {
        try {
            // A position never bound has no entry, so the null assertion throws and the empty
            // catch makes the call do nothing.
            val item = itemSource.holderMap[position]!!
            item.let {
                releasePlayer(it.holder, it.wallPaper)
            }
        } catch (e: Exception) {
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindPreview(holder, item)
        bindClickListeners(holder, item)
        // Keyed by layoutPosition, so binding the same position again replaces the earlier entry.
        itemSource.holderMap[holder.layoutPosition] = WallPaperItem(holder, item)
    }

    private fun releasePlayer(holder: BaseViewHolder, item: WallPaperBean) {

    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        // Listeners are set again on every bind, so each one captures the bean currently shown in
        // this holder.
        holder.itemView.findViewById<LinearLayout>(R.id.setWallpaper)
            .setOnClickListener { onSetWallpaperClick(this, holder, item, it) }

        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            toggleFloat(holder, this, item, it)
        }

        holder.itemView.findViewById<TextView>(R.id.tvApplySkin)
            .setOnClickListener { onApplySkinClick(this, holder, item, it) }
    }

    private fun bindPreview(holder: BaseViewHolder, item: WallPaperBean) {
        // Resets the float layer to shown so a recycled holder does not keep a hidden layer from
        // its earlier item.
        showFloat(holder, item)
        releasePlayer(holder, item)

        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)
        // The preview image is made visible before Glide loads the wallpaper image into it.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE

        Glide.with(context)
            .load(item.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun showFloat(holder: BaseViewHolder, item: WallPaperBean) {
        // Sets the tag that toggleFloat reads; hideFloat sets it back to false.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

}
