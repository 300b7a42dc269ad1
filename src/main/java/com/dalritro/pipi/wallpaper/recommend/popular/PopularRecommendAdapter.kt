/*
 * Binds each wallpaper item in the list by showing its like count, loading its cover image with
 * Glide and building an ExoPlayer that loops the item's video. The cover stays visible while the
 * video buffers. When the player reports STATE_READY, the player view is configured, shown and
 * attached, playback starts and the cover is hidden. Volume depends on
 * WallPaperModuleHelper.isShowGuide. The player field holds the player built most recently, and
 * release pauses, releases and clears it.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

/**
 * desc   : 火热推荐
 */
class PopularRecommendAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_popular_recommend) {

    //日志属性
    private val logTag = StringDecoder.decodeString("")

    //音视频播放器属性
    private var player: ExoPlayer? = null


    /**
     * BaseQuickAdapter calls this for every row it binds, and each call builds a fresh player
     * through playVideo.
     */
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {

        //显示点赞数量
        holder.itemView.findViewById<TextView>(R.id.setUpSum).setText(item.likeNumStr + StringDecoder.decodeString(""))

        //显示首帧图像
        Glide.with(context).load(item.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage))

        //播放视频
        playVideo(holder, item)

        Tag.TAG.log(StringDecoder.decodeString("") + holder.itemId)
    }

    /**
     * 播放视频
     * @param holder BaseViewHolder
     * @param item WallPaperBean
     */
    private fun playVideo(holder: BaseViewHolder, item: WallPaperBean) {
        // Each call replaces the field with a new player, so release acts only on the instance
        // created by the latest bind.
        player = ExoPlayer.Builder(context).build()
        // REPEAT_MODE_ONE restarts the single media item when it finishes, which gives the looping
        // wallpaper preview.
        player?.repeatMode = Player.REPEAT_MODE_ONE
        player?.addListener(object : Player.Listener {
            //播放状态
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // Only STATE_READY changes the UI; the other states just write a log line.
                when (playbackState) {
                    //1. 播放器空闲
                    Player.STATE_IDLE -> {
                        Tag.TAG.log(
                            StringDecoder.decodeString("")
                        )
                    }
                    //2. 正在缓冲数据
                    Player.STATE_BUFFERING -> {
                        Tag.TAG.log(
                            StringDecoder.decodeString("")
                        )
                    }
                    //3. 播放器准备就绪，并且可以立即播放当前位置的媒体。如果playWhenReady为true，意味着它正在积极播放
                    Player.STATE_READY -> {
                        Tag.TAG.log(StringDecoder.decodeString(""))
                        // These lookups use the holder captured when this listener was created, so
                        // they target the row bound in that convert call.
                        holder.itemView
                            .findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView)
                            .setUseController(false)//隐藏控制器
                        holder.itemView
                            .findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).resizeMode= AspectRatioFrameLayout.RESIZE_MODE_ZOOM//按比例自适应缩放


                        holder.itemView
                            .findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).setVisibility(View.VISIBLE)// 显示视频播放器
                        // The view is attached only once the player is ready, so the cover image
                        // fills the slot while the video loads.
                        holder.itemView
                            .findViewById<StyledPlayerView>(R.id.popularRecommendSurfaceView).player = player// 将播放器实例设置到播放视图

                        // An ExoPlayer does not start playing after prepare by default, so play is
                        // called explicitly here.
                        player?.play()
                        // The cover is hidden only after the video view is visible, so the row
                        // never appears empty.
                        holder.itemView.findViewById<ImageView>(R.id.popularRecommendImage).setVisibility(View.GONE)//当视频资源开始播放时设置封面图片为不显示
                    }
                    //4. 播放器完成了媒体播放。
                    Player.STATE_ENDED -> {
                        Tag.TAG.log(
                            StringDecoder.decodeString("")
                        )
                    }
                }
            }

            //播放错误
            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.TAG.log(StringDecoder.decodeString("") + error.errorCodeName)
            }

            //播放路径切换
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.TAG.log(StringDecoder.decodeString(""))
            }

        })


        //加载远程视频资源
        Tag.TAG.log(StringDecoder.decodeString("")+item.videoUrl!!)

        // item.videoUrl must be non-null; the log call above already throws a NullPointerException
        // if it is missing.
        val mediaItem = MediaItem.fromUri(item.videoUrl!!)
        player?.setMediaItem(mediaItem)

        // Cropping to fill matches RESIZE_MODE_ZOOM on the view, so the video covers the whole
        // cell.
        player?.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)

        val isShowGuide = WallPaperModuleHelper.isShowGuide()
        Log.d(logTag, StringDecoder.decodeString("") + isShowGuide)
        // When the guide is showing, the video is muted with volume 0; otherwise it plays at full
        // volume 1.
        if (isShowGuide) {
            player?.setVolume(0f)
        } else {
            player?.setVolume(1f)
        }

        //准备播放器
        player?.prepare()

    }

    fun release() {

        player?.pause()
        // Clearing the field after release makes repeated release calls harmless, because the safe
        // calls then do nothing.
        player?.release()
        player = null
    }






}
