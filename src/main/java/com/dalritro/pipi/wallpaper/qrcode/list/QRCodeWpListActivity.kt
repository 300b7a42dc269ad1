/*
 * Shows a two-column grid of QR code wallpapers, loaded page by page from a POST endpoint through
 * the refresh layout, and opens a detail screen when a cover is tapped. initList wires the
 * adapter, the page loader and a scroll listener. initData then starts the first load through
 * refreshLayout.refresh(). Back presses, cover taps and scroll stops each send a tracking event
 * through trackEvent. The hasMore field is shared between the page loader, which writes it, and
 * the scroll listener, which reads it.
 */
package com.dalritro.pipi.wallpaper.qrcode.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 二维码壁纸列表页
 */
class QRCodeWpListActivity : BaseVBActivity<ActivityQrcodeWpListBinding, ViewModel>() {
    /**
     * Rewritten after every page arrives and read only when scrolling stops on the last fully
     * visible item.
     */
    private var hasMore = false

    companion object {
        //每页数据数量
        private const val PAGE_SIZE = 20

        fun start(context: Context) {
            context.startActivity(Intent(context, QRCodeWpListActivity::class.java))
        }
    }

    override fun initData() {
        // Starts a refresh, which runs the onRefresh loader registered in initList to fetch the
        // first page.
        binding.refreshLayout.refresh()
    }

    override fun initView(savedInstanceState: Bundle?) {
        trackEvent("", StringDecoder.decode(""))
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        initList()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * Wraps action, event and the optional pointId in EventTracker.buildEventJson and sends the
     * result through EventTracker.trackEvent; pointId defaults to an empty string.
     */
    private fun trackEvent(action: String, event: String, pointId: String = "") {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action,
                event,
                cominghur4 = pointId
            )
        )
    }

    private fun initList() {
        // Uses two columns with 8dp gaps between both rows and columns; each divider call adds one
        // orientation.
        binding.recyclerView.grid(2).divider {
            orientation = DividerOrientation.VERTICAL
            setDivider(ConvertUtils.dp2px(8f))
        }.divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(ConvertUtils.dp2px(8f))
        }.setup {
            addType<QRCodeWpBean>(R.layout.item_activity_qrcode_wp_list)
            // Records the tapped wallpaper's id as the point id before opening the detail screen
            // with the same bean.
            onClick(R.id.iv_cover) {
                val bean = getModel<QRCodeWpBean>()
                trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), bean.id.toString())
                QRCodeWpDetailActivity.start(context, bean)
            }
            onBind {
                val data = getModel<QRCodeWpBean>()
                val binding = getBinding<ItemActivityQrcodeWpListBinding>()
                // Trims previewImage before loading so surrounding whitespace does not end up in
                // the request; CenterCrop runs before RoundedCorners, so the 8dp corners are cut
                // from the cropped image.
                Glide.with(binding.ivCover)
                    .load(data.previewImage.trim())
                    .transform(CenterCrop(), RoundedCorners(ConvertUtils.dp2px(8f)))
                    .into(binding.ivCover)
                binding.tvName.text = data.wallpaperName
            }
        }
        binding.refreshLayout.onRefresh {
            scope {
                // The request body carries the layout's current page index and PAGE_SIZE; await
                // suspends inside scope until the list is parsed.
                val result = Post<List<QRCodeWpBean>>(StringDecoder.decode("")) {
                    json(
                        mapOf(
                            StringDecoder.decode("") to StringDecoder.decode(""),
                            StringDecoder.decode("") to binding.refreshLayout.index,
                            StringDecoder.decode("") to PAGE_SIZE,
                            StringDecoder.decode("") to 11
                        )
                    )
                }.await()
                // The lambda's result tells the layout whether another page may be requested: 20
                // items returns true, while 13 returns false and ends further loading.
                addData(result) {
                    hasMore = result.size < PAGE_SIZE
                    result.size >= PAGE_SIZE
                }
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A state of 0 is RecyclerView.SCROLL_STATE_IDLE, so events fire only once
                // scrolling stops, not on every frame.
                if (newState == 0) {
                    trackEvent("", StringDecoder.decode(""))
                    // This cast depends on grid(2) having installed a HoverGridLayoutManager; any
                    // other manager would throw ClassCastException here.
                    val manager = binding.recyclerView.layoutManager as HoverGridLayoutManager
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1 && hasMore) {
                        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    }
                }
            }

        })
    }
}
