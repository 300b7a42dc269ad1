/*
 * Binds each page of a dynamic wallpaper detail pager and keeps the bound pages in sync when the
 * display mode changes. Each bind shows the cover image over a zoom-mode player view and fills in
 * author info, the VIP tag and click listeners. It then records the holder and bean in
 * itemStore.holderMap under its layout position. refreshItem, refreshAllLocks and changeMode all
 * walk that map to update pages that are already bound without rebinding them. The adapter
 * registers with EventBus on construction and unregisters in onDetach.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.IntegralDialogHelper
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.WallPaperItem
import unnamed.WallPaperVideoHelper

/**
 * 动态壁纸详情页适配器（底部浮层模式 + 文字锁屏）
 */
class Detail4DynamicAdapter(
    activity: AppCompatActivity,
    source: String?,
    helper: WallPaperVideoHelper
) : BaseDetailAdapter(activity, 0, source, R.layout.layout_wallpaper_detail_4_dynamic) {

    /**
     * Shared per-position store of bound pages; each bind replaces the entry for its layout
     * position, so the map holds the last holder and bean bound there.
     */
    var itemStore: WallPaperVideoHelper = helper

    /**
     * The holder is stored only after binding and listeners are set, so later mode switches and
     * refreshes work on fully set-up views.
     */
    override fun convert(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        bindContent(holder, wallPaper)
        setListener(holder, wallPaper)
        initIntegral(holder)
        itemStore.holderMap[holder.layoutPosition] = WallPaperItem(holder, wallPaper)
    }

    private fun bindContent(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        // Outside COMMON mode the float layer is hidden and the lock view is shown; in COMMON mode
        // this branch leaves the lock view's visibility as it was.
        if (adapterMode == AdapterMode.COMMON) showFloatLayout(holder, wallPaper)
        else {
            hideFloatLayout(holder)
            holder.getView<LockView>(R.id.lockView).visibility = View.VISIBLE
        }
        setAuthorInfo(holder, wallPaper)

        // Configures the lock view with the activity, this bean and fromPage as its key, then
        // resets its state on every bind.
        lockText(holder, wallPaper)

        // Zoom mode fills the view and crops the video instead of letterboxing it, and the
        // controller is turned off so no playback controls appear.
        holder.getView<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.getView<StyledPlayerView>(R.id.surfaceView).useController = false
        // The still image is made visible on every bind, so a recycled holder does not keep a
        // previous visibility.
        holder.getView<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        Glide.with(context).load(wallPaper.wallpaperImg).into(holder.getView<ImageView>(R.id.ivDetail))
    }

    private fun lockText(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        holder.getView<LockView>(R.id.lockView).setActivity(activity).setBean(wallPaper).setLockKey(fromPage).resetState()
    }

    private fun showFloatLayout(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        // The item view's tag records whether the float layer is shown; the root click listener
        // reads it to choose between hiding and showing.
        holder.itemView.setTag(true)
        holder.getView<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        setVipFlag(holder, wallPaper)
    }

    private fun setVipFlag(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        // Only vipFeatures == 1 shows the tag; any other value hides it.
        if (wallPaper.vipFeatures == 1) {
            holder.getView<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            // The price text is set only in IAA mode with a subscribe product available; otherwise
            // the tag keeps whatever text it already had.
            if (AppStateManager.isIaaMode()) {
                val product = PayManager.getSubscribeProduct()
                if (product != null) {
                    holder.getView<TextView>(R.id.tvVipTag4Wallpaper).text = StringDecoder.decode("") + product.showAmount
                }
            }
        } else holder.getView<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
    }

    private fun setAuthorInfo(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        // When the bean has no author, a null head URL is passed to loadImage.
        loadImage(context, holder.getView(R.id.imgAuthor), wallPaper.author?.headUrl)
        // The collect icon and count come from the bean, and refreshItem calls this method again
        // so they reflect a changed collect state.
        setCollectIcon(holder.getView(R.id.ivCollect), wallPaper.collectStatus)
        setCountText(holder.getView(R.id.tvCollect), wallPaper.collectNum)
        holder.getView<TextView>(R.id.tv_author).text = StringDecoder.decode("") + wallPaper.designer
        bindTags(holder.getView(R.id.rcvDetailTag), wallPaper.tags)
        holder.getView<TextView>(R.id.tvDesc).text = wallPaper.wallpaperName
    }

    private fun initIntegral(holder: BaseViewHolder) {
        // The integral entry view is set up again on each bind.
        IntegralDialogHelper.setupIntegralEntry(holder.getView(R.id.moveIntegralEntrance))
    }

    private fun setListener(holder: BaseViewHolder, wallPaper: WallPaperBean) {
        // Taps on the avatar do nothing when the bean has no author; otherwise the author page
        // opens with that author.
        holder.getView<CircleImageView>(R.id.imgAuthor).setOnClickListener { v ->
            if (wallPaper.author == null) return@setOnClickListener
            AuthorUserInfoActivity.Starter.start(activity, wallPaper.author!!)
        }
        holder.getView<ImageView>(R.id.ivDownload).setOnClickListener { v ->
            setWallpaperDetail(holder, wallPaper)
        }
        holder.getView<ImageView>(R.id.ivDecorate).setOnClickListener { v ->
            onDecorateClick(holder, wallPaper)
        }
        holder.getView<ImageView>(R.id.ivCharge).setOnClickListener { v ->
            setWallpaperSlide(holder, wallPaper)
        }
        holder.getView<BoomTextView>(R.id.setWallpaper).setOnClickListener { v ->
            setWallpaperWithAd(holder, wallPaper)
        }
        // 点击根布局切换浮层的显示与隐藏
        holder.getView<FrameLayout>(R.id.flRoot).setOnClickListener { v ->
            if (holder.itemView.tag == true) hideFloatLayout(holder) else showFloatLayout(holder, wallPaper)
        }
        // DebouncingUtils rejects a second tap on the collect icon within 1000 ms, so one quick
        // double tap triggers only one collect request.
        holder.getView<ImageView>(R.id.ivCollect).setOnClickListener { v ->
            if (!DebouncingUtils.isValid(holder.getView<View>(R.id.ivCollect), 1000)) return@setOnClickListener
            onCollectClick(wallPaper)
        }
        // The tap is tracked first, then the multiclass wallpaper screen opens with this bean.
        holder.getView<ImageView>(R.id.ivMulticlass).setOnClickListener { v ->
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cominghur4 = wallPaper.id.toString(),
                    cominghur5 = fromPage,
                    cominghur7 = StringDecoder.decode("")
                )
            )
            MulticlassWallpaperAct.startWithBean(activity, wallPaper)
        }
        // Two tracking events are sent before switching to TEXT_LOCK, which then hides the float
        // layer and shows the lock view on every stored page.
        holder.getView<ImageView>(R.id.ivTextLock).setOnClickListener { v ->
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cominghur4 = wallPaper.id.toString(),
                    cominghur5 = fromPage,
                    cominghur7 = StringDecoder.decode("")
                )
            )
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cominghur2 = StringDecoder.decode(""),
                    cominghur3 = wallPaper.id.toString(),
                    cominghur4 = TextLockManager.resolvePageLabel(fromPage)
                )
            )
            changeMode(AdapterMode.TEXT_LOCK)
        }
    }

    private fun hideFloatLayout(holder: BaseViewHolder) {
        // The tag is cleared so the next root tap shows the float layer again.
        holder.itemView.setTag(false)
        holder.getView<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }

    /**
     * 刷新当前项
     */
    override fun refreshItem(position: Int) {
        // If the position was never bound, the !! throws and the exception is swallowed, so the
        // refresh does nothing; any other failure is ignored the same way.
        try {
            val item = itemStore.holderMap[position]
            setAuthorInfo(item!!.holder, item.wallPaper)
        } catch (e: Exception) {
        }
    }

    /**
     * Delivered on the main thread because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshEvent: RefreshEvent) {
        refreshAllLocks()
    }

    fun refreshAllLocks() {
        // Only pages recorded in holderMap are refreshed.
        for (item in itemStore.holderMap.values) {
            item.holder.getView<LockView>(R.id.lockView).refreshViews()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Unregisters the subscription made in init, so events stop reaching a detached adapter.
        EventBus.getDefault().unregister(this)
    }

    init {
        // Initializers run in declaration order, so itemStore is already set before the adapter
        // can receive events.
        EventBus.getDefault().register(this)
    }

    /**
     * 切换显示模式：普通浮层或文字锁屏
     */
    override fun changeMode(mode: AdapterMode) {
        // The base class handles the mode first; the loops below then update only the holders
        // already in holderMap.
        super.changeMode(mode)
        when (mode) {
            AdapterMode.COMMON -> {
                for (item in itemStore.holderMap.values) {
                    showFloatLayout(item.holder, item.wallPaper)
                    // Returning to COMMON shows every float layer and hides every lock view.
                    item.holder.getView<LockView>(R.id.lockView).visibility = View.GONE
                }
            }

            AdapterMode.TEXT_LOCK -> {
                for (item in itemStore.holderMap.values) {
                    hideFloatLayout(item.holder)
                    item.holder.getView<LockView>(R.id.lockView).visibility = View.VISIBLE
                    // Each lock view is reset as it is shown, as lockText does on bind.
                    item.holder.getView<LockView>(R.id.lockView).resetState()
                }
            }

            else -> {
            }
        }
    }
}
