/*
 * Binds each page of a wallpaper detail list: the preview image through Glide, the author, collect
 * and like counts, tags, a float layer and the click handlers. Each convert call stores the holder
 * and its item in dataProvider.holderMap under the holder's layout position, and refreshItem later
 * reads that map to rebind the user info for one position. Float layer visibility is kept in the
 * item view's tag as a Boolean, which showFloatLayer and hideFloatLayer set and the root click
 * reads. Scroll state changes pause Glide requests while the list moves and resume them once it is
 * idle.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.layout_wallpaper_detail_4_charge.view.*

import unnamed.DetailAdapterCallback
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.WallPaperItem
import unnamed.WallPaperVideoHelper

class Detail4ChargeAdapter(
    activity: AppCompatActivity,
    dataProvider: WallPaperVideoHelper
) : BaseDetailAdapter(activity, 0, StringDecoder.decode(""), R.layout.layout_wallpaper_detail_4_charge), DetailAdapterCallback {

    /**
     * Mutable holder of the shared holderMap: convert writes entries into it and refreshItem reads
     * them back.
     */
    var dataProvider: WallPaperVideoHelper = dataProvider

    /**
     * Media is bound first so the float layer is reset to shown before the listeners, which
     * capture this holder and item, are attached.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        Tag.TAG.log(StringDecoder.decode("") + holder.hashCode())
        bindMedia(holder, item)
        bindClickListeners(holder, item)

        // Keyed by layoutPosition at bind time, so a holder bound at position 3 replaces whatever
        // entry position 3 held, and refreshItem(3) then finds it.
        dataProvider.holderMap[holder.layoutPosition] = WallPaperItem(holder, item)
    }

    private fun bindMedia(holder: BaseViewHolder, item: WallPaperBean) {

        // A recycled holder whose layer was hidden comes back with it shown and its tag set to
        // true.
        showFloatLayer(holder, item)

        bindUserInfo(holder, item)

        // Zoom fills the frame by cropping, and with the controller off the player shows no
        // playback controls.
        holder.itemView.surfaceView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.surfaceView.useController = false

        holder.itemView.ivDetail.visibility = View.VISIBLE
        Glide.with(context)
            .load(item.wallpaperImg)
            .into(holder.itemView.ivDetail)

    }

    private fun bindVipTag(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.imgVipTag4Wallpaper.visibility =
            if (item.vipFeatures == 1) View.VISIBLE else View.GONE
    }

    private fun bindUserInfo(holder: BaseViewHolder, item: WallPaperBean) {

        // headUrl is passed as null whenever the author is null.
        loadImage(context, holder.itemView.imgAuthor, item.author?.headUrl)

        // 收藏
        setCollectIcon(holder.itemView.ivCollect, item.collectStatus)
        setCountText(holder.itemView.tvCollect, item.collectNum)

        // like
        setLikeIcon(holder.itemView.ivLike, item.likeStatus)
        setCountText(holder.itemView.tv_like_count, item.likeNum)

        holder.itemView.tv_author.text = StringDecoder.decode("") + item.designer

        bindTags(holder.itemView.rcvDetailTag, item.tags)
        holder.itemView.tvDesc.text = item.wallpaperName
    }

    /**
     * On dragging or settling, the flag is set and Glide is paused. On idle, Glide is resumed only
     * if a pause happened since the last idle, and then the flag is cleared. Any exception is
     * swallowed.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, scrollState: Int) {
        try {
            when (scrollState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // 数据已经停止运动了
                    if (isVideoPlaying) {
                        Glide.with(activity).resumeRequests()
                    }
                    isVideoPlaying = false
                }
                RecyclerView.SCROLL_STATE_DRAGGING,
                RecyclerView.SCROLL_STATE_SETTLING,
                -> {
                    // 列表滑动时暂停图片加载, 停止后再恢复
                    isVideoPlaying = true
                    Glide.with(activity).pauseRequests()
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Despite its name, this tracks only whether scrolling has paused Glide requests.
     */
    private var isVideoPlaying = false

    /**
     * Returns silently when no holder is stored for the position. Only the author, counts, icons,
     * tags and description are rebound, not the image or the listeners.
     */
    override fun refreshItem(position: Int) {
        try {
            val item = dataProvider.holderMap[position] ?: return
            bindUserInfo(item.holder, item.wallPaper)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Binding again replaces every listener, so a recycled holder always acts on the item it
     * currently shows.
     */
    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.imgAuthor.setOnClickListener(View.OnClickListener { v: View? -> onAuthorClick(item, this, v) })
        holder.itemView.ivDownload.setOnClickListener(View.OnClickListener { v: View? -> onDownloadClick(this, holder, item, v) })
        holder.itemView.ivShare.setOnClickListener(View.OnClickListener { v: View? -> onShareClick(this, holder, item, v) })
        holder.itemView.btSetChargeAnim.setOnClickListener(View.OnClickListener { v: View? -> onChargeAnimClick(this, holder, item, v) })
        holder.itemView.btSetWallPaper.setOnClickListener(View.OnClickListener { v: View? -> onSetWallpaperClick(this, holder, item, v) })
        holder.itemView.flRoot.setOnClickListener(View.OnClickListener { v: View? -> toggleFloatLayer(holder, this, item, v) })
        holder.itemView.ivCollect.setOnClickListener(View.OnClickListener { v: View? -> onCollectClick(holder, this, item, v) })
        holder.itemView.ivLike.setOnClickListener(View.OnClickListener { v: View? -> onLikeClick(holder, this, item, v) })
    }

    private fun onLikeClick(holder: BaseViewHolder, adapter: Detail4ChargeAdapter, item: WallPaperBean, v: View?) {
        // The debounce is keyed to the like view: a second tap within 1000 ms of an accepted one
        // is dropped.
        if (!DebouncingUtils.isValid(holder.itemView.ivLike, 1000L)) return
        adapter.onLikeClick(item)
    }

    private fun onCollectClick(holder: BaseViewHolder, adapter: Detail4ChargeAdapter, item: WallPaperBean, v: View?) {
        if (!DebouncingUtils.isValid(holder.itemView.ivCollect, 1000L)) return
        adapter.onCollectClick(item)
    }

    private fun toggleFloatLayer(holder: BaseViewHolder, adapter: Detail4ChargeAdapter, item: WallPaperBean, v: View?) {
        // Only a tag of true counts as shown. A null or false tag takes the show branch.
        if (holder.itemView.tag == true) {
            adapter.hideFloatLayer(holder, item)
        } else {
            adapter.showFloatLayer(holder, item)
        }
    }

    private fun onSetWallpaperClick(adapter: Detail4ChargeAdapter, holder: BaseViewHolder, item: WallPaperBean, v: View?) {
        adapter.setWallpaperWithAd(holder, item)
    }

    private fun onChargeAnimClick(adapter: Detail4ChargeAdapter, holder: BaseViewHolder, item: WallPaperBean, v: View?) {
        adapter.setWallpaperSlide(holder, item)
    }

    private fun onShareClick(adapter: Detail4ChargeAdapter, holder: BaseViewHolder, item: WallPaperBean, v: View?) {
        adapter.onShareClick(holder, item)
    }

    private fun onDownloadClick(adapter: Detail4ChargeAdapter, holder: BaseViewHolder, item: WallPaperBean, v: View?) {
        adapter.setWallpaperDetail(holder, item)
    }

    private fun onAuthorClick(item: WallPaperBean, adapter: Detail4ChargeAdapter, v: View?) {
        // The !! below depends on this check, because the item has no author otherwise.
        if (item.author == null) return
        AuthorUserInfoActivity.Starter.start(adapter.activity, item.author!!)
    }

    /**
     * The tag and the visibility change together so the next toggle reads the right state. The VIP
     * badge shows only when vipFeatures is 1.
     */
    private fun showFloatLayer(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.clFloat.visibility = View.VISIBLE

        bindVipTag(holder, item)
    }

    private fun hideFloatLayer(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = false
        holder.itemView.clFloat.visibility = View.GONE
    }


}
