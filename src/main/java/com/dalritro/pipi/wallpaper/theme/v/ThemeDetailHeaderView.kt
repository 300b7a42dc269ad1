package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Matrix
import android.net.Uri
import android.view.TextureView
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean

import unnamed.BaseViewHelper
import unnamed.je
import unnamed.u60f3u60f3u60f3u7545u8f6cu60f3u60f3u8f6cu8f6c
import unnamed.ue
import unnamed.w5
import unnamed.we0

class ThemeDetailHeaderView(context: AppCompatActivity, rootView: View, themeBean: ThemeBean) : BaseViewHelper() {
    private var themeBean: ThemeBean = themeBean

    private var rootView: View = rootView

    private var activity: AppCompatActivity = context

    private val exoPlayer: je by lazy {
        val videoPlayer = je.u73a9u7545u7545u60f3u7545u8f6cu7545u7545u60f3u8f6c(activity)
            .想想想想畅转转玩玩转()
        videoPlayer.setRepeatMode(1)
        videoPlayer.转玩转转畅玩想畅(true)
        videoPlayer.畅转转想转畅想玩想畅(0f)
        return@lazy videoPlayer
    }

    /**
     * 缩放视频适应
     *
     */
    private fun applyVideoTransform(
        textureView: TextureView,
        viewWidth: Float,
        viewHeight: Float,
        width: Float,
        height: Float
    ) {
        try {
            val matrix = Matrix()
            val scaleX = viewWidth / width
            val scaleY = viewHeight / height
            matrix.postScale(
                (width) / viewWidth, height / viewHeight
            )
            if (scaleX < scaleY) {
                matrix.preScale(scaleY, scaleY)
                val translateX = (viewWidth - (width * scaleY)) / 2
                matrix.postTranslate(translateX, 0f)
            } else {
                matrix.preScale(scaleX, scaleX)
                val translateY = (viewHeight - (height * scaleX)) / 2
                matrix.postTranslate(0f, translateY)
            }
            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (e: Exception) {
        }
    }

    override fun setupListeners() {
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val findFirstCompletelyVisibleItemPosition =
                            (rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager
                                    as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        indexAdapter.setIndex(
                            findFirstCompletelyVisibleItemPosition
                        )
                        indexAdapter.notifyDataSetChanged()
                    }
                }

            })

        exoPlayer.想转玩玩玩转转玩转(object : Player.u60f3u7545u7545u7545u8f6c {
            override fun 玩想想想玩玩想想(videoSize: we0) {
                super.玩想想想玩玩想想(videoSize)
                val textureView: TextureView? = rootView.findViewById(R.id.playerView)
                if (textureView != null) {
                    applyVideoTransform(
                        textureView,
                        textureView.measuredWidth.toFloat(),
                        textureView.measuredHeight.toFloat(),
                        videoSize.玩想想玩畅转.toFloat(),
                        videoSize.转畅玩玩想想玩畅.toFloat()
                    )
                }
            }
        })
    }

    override fun initData() {
        val carousels = themeBean.getCarousels()
        if (null != carousels) {
            adapter.玩畅玩玩畅畅玩想(carousels)
            indexAdapter.玩畅玩玩畅畅玩想(carousels)
        }
    }

    override fun initViews() {
        exoPlayer.畅转玩想转畅转想玩玩(rootView.findViewById<TextureView>(R.id.playerView))
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).adapter = adapter
        adapter.转想想畅畅畅玩().转想想畅畅(3)
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).layoutManager = LinearLayoutManager(activity,RecyclerView.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvIndex).adapter = indexAdapter
    }

    override fun onDetach() {

    }

    private val adapter: Adapter by lazy {
        Adapter()
    }

    private val indexAdapter: IndexAdapter by lazy {
        IndexAdapter()
    }

    init {
        execute()
    }

    inner class Adapter :
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list),
        w5 {
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            u60f3u60f3u60f3u7545u8f6cu60f3u60f3u8f6cu8f6c.转想畅转想想想(
                畅转畅转想想转玩()
            )
                .load(item.getUrl())
                .玩畅想想(
                    holder.itemView.findViewById<ImageView>(
                        R.id.imgPreView
                    )
                )
        }

    }

    inner class IndexAdapter :
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index) {
        private var index: Int = 0
        fun setIndex(index: Int) {
            this.index = index
        }

        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            if (this.index == holder.layoutPosition) {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                    .setImageResource(R.drawable.bg_ffffff_circle)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgIndex)
                    .setImageResource(R.drawable.bg_80ffffff_circle)
            }
        }

        fun getIndex(): Int {
            return index
        }
    }

    fun releasePlayer() {
        exoPlayer.release()
    }

    fun getThemeBean(): ThemeBean {
        return themeBean
    }

    fun setThemeBean(themeBean: ThemeBean) {
        this.themeBean = themeBean
    }

    fun getRootView(): View {
        return rootView
    }

    fun setRootView(rootView: View) {
        this.rootView = rootView
    }

    fun getActivity(): AppCompatActivity {
        return activity
    }

    fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
    }

    fun showWallpaper(wallpaperBean: ThemeWallpaperBean) {
        val wpType = wallpaperBean.getWpType()
        val wpUrl = wallpaperBean.getWpUrl()
        if (0 == wpType) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            val mediaItem: ue = ue.想畅畅畅转(wpUrl)
            exoPlayer.玩畅畅畅玩畅转畅畅(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        } else {
            exoPlayer.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            if (wallpaperBean.isCustom()) {
                u60f3u60f3u60f3u7545u8f6cu60f3u60f3u8f6cu8f6c.转玩畅转玩玩玩玩(
                    activity
                )
                    .玩玩玩畅转想想想转玩(Uri.parse(wpUrl))
                    .玩畅想想(
                        rootView.findViewById<ImageView>(R.id.imgStatic)
                    )
            } else {
                u60f3u60f3u60f3u7545u8f6cu60f3u60f3u8f6cu8f6c.转玩畅转玩玩玩玩(
                    activity
                )
                    .load(wpUrl)
                    .玩畅想想(
                        rootView.findViewById<ImageView>(R.id.imgStatic)
                    )
            }
        }
    }
}
