/*
 * Shows one static wallpaper page. Each bind loads the bean's image with Glide, wires the
 * set-wallpaper button and the root tap, and records the holder and bean in the helper's holderMap
 * by layout position. The item view's tag holds a Boolean for whether the button is shown. The
 * image view's tag holds the pending Glide target.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.WallPaperItem
import unnamed.WallPaperVideoHelper

class Detail4StaticMakeAdapter(activity: AppCompatActivity, title: String?, helper: WallPaperVideoHelper) :
    BaseDetailAdapter(activity, 1, title, R.layout.layout_wallpaper_detail_4_static_make) {

    /**
     * Shared with the caller; convert writes into its holderMap, so a rebound position replaces
     * the older entry.
     */
    var cache: WallPaperVideoHelper = helper

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        // 加载图片
        loadImage(holder, bean)

        // 点击事件
        bindClickListeners(holder, bean)

        // 记录位置对应的item
        cache.holderMap[holder.layoutPosition] = WallPaperItem(holder, bean)
    }

    /**
     * 加载图片
     */
    private fun loadImage(holder: BaseViewHolder, bean: WallPaperBean) {
        // Runs on every bind, so a recycled holder never keeps a button that a tap hid for an
        // earlier bean.
        showSetWallpaper(holder, bean)

        val imageView = holder.itemView.findViewById<ImageView>(R.id.ivDetail)
        imageView.visibility = View.VISIBLE
        // Clears the previous request before the new one starts, so a slow earlier load can't put
        // its bitmap on this recycled view.
        clearEarlierLoad(imageView)
        imageView.tag = Glide.with(context).asBitmap()
            .load(bean.wallpaperImg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    holder.itemView.findViewById<ImageView>(R.id.ivDetail).setImageBitmap(resource)
                    // Passes the same view and bean to the base adapter's next loading step only
                    // after the first bitmap is shown.
                    loadFirstBigImage(holder.itemView.findViewById(R.id.ivDetail), bean)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    imageView.setImageDrawable(placeholder)
                }
            })
    }

    /**
     * 点击事件
     */
    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        // 设为壁纸按钮点击
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).setOnClickListener {
            onSetWallpaperClick(it, holder, bean)
        }

        // 根布局点击
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            onRootClick(it, holder, bean)
        }
    }

    private fun onSetWallpaperClick(view: View, holder: BaseViewHolder, bean: WallPaperBean) {
        // Drops a repeat tap on the same view within 1000 ms; a double tap 300 ms apart calls
        // setWallpaperWithAd once.
        if (!DebouncingUtils.isValid(view, 1000)) return
        setWallpaperWithAd(holder, bean)
    }

    private fun onRootClick(view: View, holder: BaseViewHolder, bean: WallPaperBean) {
        // Compares with true rather than casting, so a null or non-Boolean tag counts as hidden
        // and the button gets shown.
        if (holder.itemView.tag == true) {
            hideSetWallpaper(holder, bean)
        } else {
            showSetWallpaper(holder, bean)
        }
    }

    private fun showSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.VISIBLE
    }

    private fun hideSetWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).visibility = View.GONE
    }
}
