/*
 * Binds each wallpaper detail page with a floating panel of action buttons over a video surface
 * and a preview image, plus a lock view whose visibility follows the adapter mode. When convert
 * binds a holder, it records the holder and its bean in itemManager.holderMap under the holder's
 * layout position. changeMode, refreshItem and refreshLockViews reach bound pages only through
 * that map. The adapter registers with EventBus when constructed and unregisters in onDetach, and
 * a RefreshEvent refreshes every mapped lock view.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView

import kotlinx.android.synthetic.main.fingertip_layout_wallpaper_detail_4_dynamic.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.WallPaperItem
import unnamed.WallPaperVideoHelper

/**
 * 动态壁纸详情适配器：浮层控件 + 锁屏视图
 */
class FingerTipNatureDetail4DynamicAdapter(
    act: AppCompatActivity,
    type: String?,
    vHelper: WallPaperVideoHelper,
) :
    BaseDetailAdapter(act, 0, type, R.layout.fingertip_layout_wallpaper_detail_4_dynamic) {

    /**
     * Shared with the video helper; its holderMap is the only record of bound pages that mode
     * changes and refreshes use.
     */
    var itemManager: WallPaperVideoHelper = vHelper

    init {
        // Registering here is what lets onMessageEvent receive RefreshEvent; it stays registered
        // until onDetach.
        EventBus.getDefault().register(this)
    }

    private fun hideFloatPanel(holder: BaseViewHolder) {
        // itemView.tag stores whether the panel is showing; the flRoot click handler reads it to
        // decide whether to hide or show.
        holder.itemView.tag = false
        holder.itemView.clFloat.visibility = View.GONE
    }

    private fun showFloatPanel(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.tag = true
        holder.itemView.clFloat.visibility = View.VISIBLE
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: WallPaperBean) {
        // The same listeners are set again on every bind, so each click acts on the bean bound
        // most recently.
        holder.itemView.ivDownload.setOnClickListener {
            setWallpaperDetail(holder, item)
        }
        holder.itemView.ivDecorate.setOnClickListener {
            onDecorateClick(holder, item)
        }
        holder.itemView.ivCharge.setOnClickListener {
            setWallpaperSlide(holder, item)
        }
        holder.itemView.setWallpaper.setOnClickListener { setWallpaperWithAd(holder, item) }
        holder.itemView.flRoot.setOnClickListener {
            // Only a tag of exactly true hides the panel, so false or an unset tag shows it.
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder)
            } else {
                showFloatPanel(holder, item)
            }
        }
        holder.itemView.ivCollect.setOnClickListener {
            // Taps on the collect icon that come within 1000 ms of the previous accepted tap are
            // ignored.
            if (!DebouncingUtils.isValid(holder.itemView.ivCollect, 1000)) return@setOnClickListener
            onCollectClick(item)
        }
        holder.itemView.ivMulticlass.setOnClickListener {
            // The event is recorded with the item id and fromPage before the multiclass screen
            // opens.
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    item.id.toString(),
                    fromPage,
                    cominghur7 = StringDecoder.decode("")
                )
            )
            MulticlassWallpaperAct.startWithBean(activity, item)
        }
    }

    private fun bindLockView(holder: BaseViewHolder, item: WallPaperBean) {
        // The setters return the lock view, so they chain; resetState comes last, after the
        // activity, bean and lock key are set.
        holder.itemView.lockView
            .setActivity(activity)
            .setBean(item)
            .setLockKey(fromPage)
            .resetState()
    }

    private fun bindItemState(holder: BaseViewHolder, item: WallPaperBean) {
        // 根据当前模式设置初始状态
        if (adapterMode == AdapterMode.COMMON) {
            showFloatPanel(holder, item)
        } else {
            hideFloatPanel(holder)
            holder.itemView.lockView.visibility = View.VISIBLE
        }
        bindCollectInfo(holder, item)
        bindLockView(holder, item)
        // Zoom mode fills the frame and cropping may occur; the player controller is turned off.
        // The preview image is shown and loaded by Glide from wallpaperImg.
        holder.itemView.surfaceView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.surfaceView.setUseController(false)
        holder.itemView.ivDetail.visibility = View.VISIBLE
        Glide
            .with(context)
            .load(item.wallpaperImg)
            .into(holder.itemView.ivDetail)
    }

    private fun bindCollectInfo(holder: BaseViewHolder, item: WallPaperBean) {
        // Count, icon and name are bound together, so refreshItem can update them without
        // rebinding the whole page.
        setCountText(holder.itemView.tvCollect, item.collectNum)
        setCollectIcon(holder.itemView.ivCollect, item.collectStatus)
        holder.itemView.tvDesc.text= item.wallpaperName
    }

    /**
     * MAIN thread mode means the lock views are touched on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        refreshLockViews()
    }

    override fun refreshItem(position: Int) {
        try {
            // A position that has no map entry makes !! throw, and the catch leaves that page
            // unchanged.
            val nv: WallPaperItem = itemManager.holderMap[position]!!
            bindCollectInfo(nv.holder, nv.wallPaper)
        } catch (e: Exception) {
        }
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    fun refreshLockViews() {
        // Only holders present in holderMap are refreshed.
        for (nv in itemManager.holderMap.values.iterator()) {
            nv.holder.itemView.lockView.refreshViews()
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        bindItemState(holder, item)
        bindClickListeners(holder, item)
        // The entry is keyed by layoutPosition, so a later bind at the same position replaces the
        // earlier entry.
        itemManager.holderMap[holder.layoutPosition] =
            WallPaperItem(holder, item)
    }

    override fun changeMode(model: AdapterMode) {
        // The base class is updated first, so adapterMode already holds the new mode for later
        // binds. Mapped pages are then updated right away.
        super.changeMode(model)
        when (model) {
            AdapterMode.COMMON -> {
                // 通知 items 显示浮层控件，隐藏锁屏视图
                for (nv in itemManager.holderMap.values.iterator()) {
                    showFloatPanel(nv.holder, nv.wallPaper)
                    nv.holder.itemView.lockView.visibility = View.GONE
                }
            }
            AdapterMode.TEXT_LOCK -> {
                // 通知 items 隐藏浮层控件，显示锁屏视图并重置状态
                for (nv in itemManager.holderMap.values.iterator()) {
                    hideFloatPanel(nv.holder)
                    val lv = nv.holder.itemView.lockView
                    lv.visibility = View.VISIBLE
                    // The lock view is reset each time TEXT_LOCK is entered. Other modes leave the
                    // pages unchanged.
                    lv.resetState()
                }
            }
            else -> {}
        }
    }
}
