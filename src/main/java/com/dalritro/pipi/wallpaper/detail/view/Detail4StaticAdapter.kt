/*
 * Binds one static-wallpaper detail page per item. convert fills the image and overlay, wires the
 * buttons and sets up the points entrance. It then records the holder and item in the data
 * source's holderMap, keyed by layout position. refreshItem reads that map back to rebind only the
 * text, icons and tags, so the wallpaper image is not reloaded. Whether the float overlay is shown
 * is kept as a Boolean in itemView.tag; showFloat and hideFloat write it, and the root-tap toggle
 * reads it.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_wallpaper_detail_4_static.view.*
import unnamed.AppStateManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import unnamed.IntegralDialogHelper
import unnamed.StringDecoder
import unnamed.WallPaperItem
import unnamed.WallPaperVideoHelper

class Detail4StaticAdapter(
        activity: AppCompatActivity,
        style: String?,
        dataSource: WallPaperVideoHelper
) :
        BaseDetailAdapter(
            activity,
            1,
            style,
            R.layout.layout_wallpaper_detail_4_static,
) {

    /**
     * Holds holderMap, which convert writes and refreshItem reads, so refreshes only reach
     * positions that have already been bound.
     */
    var dataSource: WallPaperVideoHelper = dataSource

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // 绑定基本信息和视频
        bindMedia(holder, item)

        // 设置点击事件
        bindClickListeners(holder, item)

        // 显示积分入口
        showIntegralEntrance( holder)

        // Registration runs after all binding, so a refresh by position finds a fully filled
        // holder.
        dataSource.holderMap.apply {
            put(holder.layoutPosition, WallPaperItem(holder, item))
        }
    }

    // 按位置刷新已绑定的内容
    override fun refreshItem(pos: Int) {
        try {
            val it = dataSource.holderMap[pos] as WallPaperItem
            // Only the content fields are rebound here; the image request and the click listeners
            // set in convert stay as they are.
            bindContent(it.holder, it.wallPaper)
        }catch (e: Exception){}
    }

    /**
     * 绑定内容
     * 作者 收藏 标签 作品名称
     */
    private fun bindContent(holder: BaseViewHolder, itemData: WallPaperBean) {
        //隐藏进度区域
        holder.itemView.rlProgress.visibility = View.GONE

        // 设置头像
        loadImage(context, holder.itemView.imgAuthor, itemData.author?.headUrl)

        // 收藏
        setCollectIcon(holder.itemView.ivCollect, itemData.collectStatus)
        setCountText(holder.itemView.tvCollect, itemData.collectNum)

        // 作者 标签 描述
        holder.itemView.tv_author.text = StringDecoder.decode("") + itemData.designer
        bindTags(holder.itemView.rcvDetailTag, itemData.tags)
        holder.itemView.tvDesc.text = itemData.wallpaperName
    }

    /**
     * 绑定静态数据
     */
    private fun bindMedia(holder: BaseViewHolder, itemData: WallPaperBean) {
        // showFloat runs on every bind, so a recycled view always starts with the overlay visible
        // and the tag set to true, whatever state it was left in.
        showFloat(holder, itemData)
        bindContent(holder, itemData)

        // 设置视频容器
        holder.itemView.surfaceView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        // Playback controls stay hidden; this layout only uses the player view as a zoom-mode
        // container.
        holder.itemView.surfaceView.useController = false

        holder.itemView.ivDetail.visibility = View.VISIBLE
        // The target returned by into is stored in the view's tag, so the next bind of this
        // recycled view can hand it to clearEarlierLoad before starting a new load.
        clearEarlierLoad(holder.itemView.ivDetail)
        holder.itemView.ivDetail.tag = Glide.with(context)
            .asBitmap()
            .load(itemData.wallpaperImg)
            .into(object : CustomTarget<Bitmap?>() {

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap?>?
                ) {
                    holder.itemView.ivDetail.setImageBitmap(resource)
                    // The downloaded bitmap is shown first, then loadFirstBigImage is called with
                    // the same view and item.
                    loadFirstBigImage(holder.itemView.ivDetail, itemData)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    // Glide calls this when the request is cleared. Swapping in the placeholder
                    // stops the view from holding a bitmap that Glide may reuse.
                    holder.itemView.ivDetail.setImageDrawable(placeholder)
                }
            })
    }

    /**
     * 绑定各个操作按钮的点击事件
     * 作者 设壁纸 下载 分享 收藏
     * 点击flRoot切换浮层显示隐藏
     */
    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        // 作者点击
        holder.itemView.imgAuthor.setOnClickListener {
            onAuthorClick(item, this, it)
        }

        holder.itemView.tvSetWallpaper.setOnClickListener {
            onSetWallpaperClick(this, holder, item, it)
        }

        // 下载按钮
        holder.itemView.ivDownload.setOnClickListener { onDownloadClick(holder, this, item, it) }

        // 分享按钮
        holder.itemView.ivShare.setOnClickListener {
            onShareClick(this, holder, item, it)
        }

        // 根布局点击
        holder.itemView.flRoot.setOnClickListener {
            onFloatToggleClick(holder, this, item, it)
        }

        // 收藏按钮点击
        holder.itemView.ivCollect.setOnClickListener {
            onCollectClick(holder, this, item, it)
        }
    }

    /***
     * 显示浮层
     */
    private fun showFloat(holder: BaseViewHolder, itemData: WallPaperBean) {
        // true means the overlay is showing; onFloatToggleClick reads this to decide which way to
        // switch.
        holder.itemView.tag = true
        holder.itemView.clFloat.visibility = View.VISIBLE

        // 绑定VIP标识
        bindVipTag(holder, itemData)
    }

    /**
     * 隐藏浮层
     */
    private fun hideFloat(holder: BaseViewHolder, itemData: WallPaperBean) {
        holder.itemView.clFloat.visibility = View.GONE
        holder.itemView.tag = false
    }

    /**
     * 处理分享操作
     */
    private fun onShareClick(adapter: Detail4StaticAdapter, holder: BaseViewHolder, item: WallPaperBean, it: View) {
        adapter.onShareClick(holder, item)
    }

    /**
     * 处理作者点击操作
     */
    private fun onAuthorClick(item: WallPaperBean, adapter: Detail4StaticAdapter, it: View) {
        // Without an author the tap does nothing, which is what allows the non-null assertion
        // below.
        if (item.author == null) {
            return
        }
        AuthorUserInfoActivity.start(adapter.activity, item.author!!)
    }

    /**
     * 处理浮动区域切换点击
     */
    private fun onFloatToggleClick(holder: BaseViewHolder, adapter: Detail4StaticAdapter, item: WallPaperBean, it: View) {
        // The tag is compared with true, so a null or non-Boolean tag counts as hidden and the tap
        // shows the overlay.
        if (holder.itemView.tag == true) {
            adapter.hideFloat(holder, item)
        } else {
            adapter.showFloat(holder, item)
        }
    }

    /**
     * 处理下载操作
     */
    private fun onDownloadClick(holder: BaseViewHolder, adapter: Detail4StaticAdapter, item: WallPaperBean, it: View) {
        // isValid rejects a second tap on the same view within 1000 ms. For example, taps at 0 ms
        // and 600 ms download once, and a tap at 1200 ms is accepted.
        if (!DebouncingUtils.isValid(holder.itemView.ivDownload, 1000)) return
        adapter.setWallpaperDetail(holder, item)
    }

    /**
     * 处理收藏操作
     */
    private fun onCollectClick(holder: BaseViewHolder, adapter: Detail4StaticAdapter, item: WallPaperBean, it: View) {
        if (!DebouncingUtils.isValid(holder.itemView.ivCollect, 1000)) return
        adapter.onCollectClick(item)
    }

    /**
     * 处理设壁纸操作
     */
    private fun onSetWallpaperClick(adapter: Detail4StaticAdapter, holder: BaseViewHolder, item: WallPaperBean, it: View) {
        // The clicked view is tvSetWallpaper itself, so it is debounced against its own earlier
        // taps, just like the other buttons.
        if (!DebouncingUtils.isValid(it, 1000)) return
        adapter.setWallpaperWithAd(holder, item)
    }

    /**
     * 设置积分入口
     */
    private fun showIntegralEntrance(holder: BaseViewHolder) {
        // Runs on every bind, so each recycled page sets its own entrance up again.
        IntegralDialogHelper.setupIntegralEntry(holder.itemView.moveIntegralEntrance)
    }

    /**
     * VIP标签
     */
    private fun bindVipTag(holder: BaseViewHolder, itemData: WallPaperBean) {
        // The VIP tag shows only when vipFeatures is exactly 1; any other value, including 0,
        // hides it.
        if (itemData.vipFeatures == 1) {
            holder.itemView.tvVipTag4Wallpaper.visibility = View.VISIBLE
            // The price text is written only in IAA mode and only when a subscribe product exists.
            // Otherwise the label keeps whatever text the layout or an earlier bind gave it.
            if (AppStateManager.isIaaMode()) {
                val product = PayManager.getSubscribeProduct()
                if (product != null) {
                    val price = StringDecoder.decode("") + product.showAmount
                    holder.itemView.tvVipTag4Wallpaper.text = price
                }
            }
        } else {
            holder.itemView.tvVipTag4Wallpaper.visibility = View.GONE
        }
    }
}
