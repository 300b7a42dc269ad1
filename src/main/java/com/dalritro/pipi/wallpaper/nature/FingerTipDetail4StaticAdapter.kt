/*
 * Binds each wallpaper page of a detail list. Binding shows the floating info panel, fills in the
 * collect state, collect count and name, and sets the player view to zoom with no controls. It
 * then loads the full image as a bitmap into ivDetail and passes that view to loadFirstBigImage.
 * The set wallpaper, download and collect buttons ignore repeat taps on the same view within 1000
 * ms and hand the work to base adapter methods. A tap on the root toggles the floating panel, with
 * itemView.tag as the visible flag. Each bound holder is stored in the video helper's holderMap
 * under its layout position.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.WallPaperItem
import unnamed.WallPaperVideoHelper

/**
 * 静态壁纸详情页适配器
 */
class FingerTipDetail4StaticAdapter(
    activity: AppCompatActivity, type: String?,
    videoHelper: WallPaperVideoHelper
) : BaseDetailAdapter(
    activity, 1, type,
    R.layout.fingertip_layout_wallpaper_detail_4_static
) {

    /**
     * Shared helper; convert writes every bound holder and its item into its holderMap.
     */
    var wallpaperCallback = videoHelper

    public override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindPreview(holder, item)
        bindClickListeners(holder, item)
        // The holder is registered only after its preview and listeners are bound, keyed by
        // layoutPosition.
        wallpaperCallback.holderMap.put(holder.layoutPosition, WallPaperItem(holder, item))
    }

    /**
     * 绑定预览、信息展示区域
     */
    private fun bindPreview(holder: BaseViewHolder, item: WallPaperBean) {
        showFloat(holder, item)
        bindInfo(holder, item)
        // ZOOM fills the view and crops any overflow; the controller is turned off, so no playback
        // controls appear.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setResizeMode(RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)
        // ivDetail is forced visible on every bind, before its bitmap arrives.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        //加载原图
        Glide.with(context)
            .asBitmap()
            .load(item.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                // Puts the bitmap into ivDetail first, then gives the same view and item to
                // loadFirstBigImage.
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail)
                        .setImageBitmap(resource)
                    loadFirstBigImage(holder.itemView.findViewById(R.id.ivDetail), item)
                }

                // Left empty, so the last bitmap stays in the view when the request is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

            })
    }

    private fun bindInfo(holder: BaseViewHolder, item: WallPaperBean) {
        val ivCollect = holder.itemView.findViewById<ImageView>(R.id.ivCollect)
        setCollectIcon(ivCollect, item.collectStatus)
        val tvCollect = holder.itemView.findViewById<TextView>(R.id.tvCollect)
        setCountText(tvCollect, item.collectNum)
        val tvDesc = holder.itemView.findViewById<TextView>(R.id.tvDesc)
        tvDesc.text = item.wallpaperName
    }

    /**
     * Selecting a page triggers nothing in this adapter.
     */
    override fun onItemSelected(position: Int) {
    }

    private fun showFloat(helper: BaseViewHolder, item: WallPaperBean) {
        // tag = true records that the panel is shown; the flRoot click handler reads this flag.
        helper.itemView.tag = true
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    }

    private fun hideFloat(helper: BaseViewHolder, item: WallPaperBean) {
        helper.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
        helper.itemView.tag = false
    }

    /**
     * 绑定所有控件点击监听
     */
    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        // An explicit reference to this adapter, used inside the click lambdas.
        val adapter: FingerTipDetail4StaticAdapter = this
        // 设置壁纸
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setOnClickListener {
                // isValid returns false for a second tap on this view within 1000 ms, so the click
                // is dropped.
                if (!DebouncingUtils.isValid(
                        it,
                        1000
                    )
                ) return@setOnClickListener
                adapter.setWallpaperWithAd(holder, item)
            }
        // 下载
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            // Debounces on the ivDownload view itself, which is the same view as the one clicked.
            if (!DebouncingUtils.isValid(
                    holder.itemView.findViewById(R.id.ivDownload),
                    1000
                )
            ) return@setOnClickListener
            adapter.setWallpaperDetail(holder, item)
        }
        //整体
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // Only an exact true hides the panel; false or null shows it. Because bind sets the
            // tag to true, the first tap hides the panel.
            if (holder.itemView.tag == true) {
                adapter.hideFloat(holder, item)
            } else {
                adapter.showFloat(holder, item)
            }
        }
        // 收藏
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            // Same 1000 ms guard as the other buttons, applied before the collect toggle runs.
            if (!DebouncingUtils.isValid(
                    holder.itemView.findViewById(R.id.ivCollect),
                    1000
                )
            ) return@setOnClickListener
            adapter.onCollectClick(item)
        }
    }
}
