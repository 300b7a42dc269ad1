/*
 * Runs the header of a theme detail screen: a horizontally snapping carousel of preview images
 * with a row of dot indicators, above a wallpaper area that shows either a looping muted video or
 * a static image. The overridden initViews, initData and setupListeners bind both lists to the
 * same carousel data and attach the scroll and video-size listeners. When the carousel comes to
 * rest, its first fully visible position is copied into the dot adapter so the matching dot is
 * highlighted. showWallpaper switches between the video and image views, and the owner must call
 * releasePlayer to free the shared player.
 */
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
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.module.LoadMoreModule
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.PreImgBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean

import unnamed.BaseViewHelper

class ThemeDetailHeaderView(context: AppCompatActivity, rootView: View, themeBean: ThemeBean) : BaseViewHelper() {
    private var themeBean: ThemeBean = themeBean

    private var rootView: View = rootView

    private var activity: AppCompatActivity = context

    /**
     * Built on first use, so the first method that touches the player creates it. That includes
     * releasePlayer, which would build a player only to release it.
     */
    private val exoPlayer: ExoPlayer by lazy {
        val videoPlayer = ExoPlayer.Builder(activity)
            .build()
        // 1 is Player.REPEAT_MODE_ONE, so the current wallpaper video loops. Together with volume
        // 0 and playWhenReady, it plays silently as soon as it is prepared.
        videoPlayer.setRepeatMode(1)
        videoPlayer.playWhenReady = true
        videoPlayer.volume = 0f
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
            // A TextureView stretches the frame to the view's size. postScale first undoes that
            // stretch to get the native size. The larger of scaleX and scaleY then makes the video
            // cover the view, and the translation centres the overflow. Example: view 1080x1920
            // and video 1920x1080 give scaleX 0.5625 and scaleY 1.778. The video becomes 3413x1920
            // and moves by (1080-3413)/2 = -1166.5, so the sides are cropped.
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
                    // Only reacts once scrolling is idle, which is after PagerSnapHelper has
                    // settled on a page. If no item is fully visible, the position is
                    // RecyclerView.NO_POSITION (-1) and no dot matches.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val findFirstCompletelyVisibleItemPosition =
                            (rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager
                                    as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                        indexAdapter.setIndex(
                            findFirstCompletelyVisibleItemPosition
                        )
                        // Every dot is rebound, so the old highlight is cleared along with the new
                        // one being drawn.
                        indexAdapter.notifyDataSetChanged()
                    }
                }

            })

        exoPlayer.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                // Re-run each time the video's size is reported, so the crop follows the current
                // video. The lookup may return null, and then no transform is applied.
                val textureView: TextureView? = rootView.findViewById(R.id.playerView)
                if (textureView != null) {
                    applyVideoTransform(
                        textureView,
                        textureView.measuredWidth.toFloat(),
                        textureView.measuredHeight.toFloat(),
                        videoSize.width.toFloat(),
                        videoSize.height.toFloat()
                    )
                }
            }
        })
    }

    override fun initData() {
        val carousels = themeBean.carousels
        // With null carousels, both lists stay empty. Otherwise the dot count always equals the
        // page count, because both adapters get the same list.
        if (null != carousels) {
            adapter.setList(carousels)
            indexAdapter.setList(carousels)
        }
    }

    override fun initViews() {
        // The player renders into this TextureView, the same view whose transform the video-size
        // listener adjusts.
        exoPlayer.setVideoTextureView(rootView.findViewById<TextureView>(R.id.playerView))
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList))
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.rcvThemeDetailHeaderImgList).adapter = adapter
        // Load-more fires when the list is within 3 items of its end.
        adapter.loadMoreModule.preLoadNumber = 3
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

    /**
     * Placed after every property, so themeBean, rootView, activity and the lazy delegates are
     * initialised before execute() runs.
     */
    init {
        execute()
    }

    inner class Adapter :
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_pre_header_list),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            Glide.with(
                context
            )
                .load(item.url)
                .into(
                    holder.itemView.findViewById<ImageView>(
                        R.id.imgPreView
                    )
                )
        }

    }

    inner class IndexAdapter :
        BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_index) {
        /**
         * Starts at 0, so the first dot is highlighted before any scroll.
         */
        private var index: Int = 0
        fun setIndex(index: Int) {
            this.index = index
        }

        override fun convert(holder: BaseViewHolder, item: PreImgBean) {
            // Compares against the bound position, so only the dot at index gets bg_ffffff_circle.
            // Every other dot gets bg_80ffffff_circle.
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

    /**
     * Only replaces the reference. Adapters and listeners stay on the views of the earlier root.
     */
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
        val wpType = wallpaperBean.wpType
        val wpUrl = wallpaperBean.wpUrl
        // A wpType of 0 is played as video, and any other value is shown as an image. setMediaItem
        // replaces the previous item, then prepare and play start it.
        if (0 == wpType) {
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.GONE
            val mediaItem: MediaItem = MediaItem.fromUri(wpUrl)
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            exoPlayer.play()
        } else {
            // Pausing keeps the player and its item, so a later video call replaces the item
            // rather than rebuilding the player.
            exoPlayer.pause()
            rootView.findViewById<TextureView>(R.id.playerView).visibility = View.GONE
            rootView.findViewById<ImageView>(R.id.imgStatic).visibility = View.VISIBLE
            // Custom wallpapers give their location as a URI string, so it is parsed into a Uri.
            // Other wallpapers pass the string straight to Glide.
            if (wallpaperBean.isCustom) {
                Glide.with(
                    activity
                )
                    .load(Uri.parse(wpUrl))
                    .into(
                        rootView.findViewById<ImageView>(R.id.imgStatic)
                    )
            } else {
                Glide.with(
                    activity
                )
                    .load(wpUrl)
                    .into(
                        rootView.findViewById<ImageView>(R.id.imgStatic)
                    )
            }
        }
    }
}
