/*
 * Binds list rows that each register a video entry under their position, and plays the entry at
 * the current position through one shared, lazily built ExoPlayer. convert stores the
 * subclass-built entry for each bound row. playCurrentItem pauses and resets playback, then uses
 * the local file if it exists, or else streams the network URL while queuing a download to the
 * local path. It then attaches the player to that row's view. It only prepares and loads the item,
 * so startPlayback must follow for it to play, and releasePlayer frees the player and clears
 * queued downloads.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap
import unnamed.DownloadQueue
import com.google.android.exoplayer2.MediaItem
import unnamed.PlayListController
import unnamed.VideoHolderItem
import com.google.android.exoplayer2.ExoPlayer

abstract class BasePlayListAdapter<T>(
    layoutResId: Int,
) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId), PlayListController {
    /**
     * Queue of downloads for videos that are streamed because their local copy is missing.
     */
    val downloadManager = DownloadQueue()

    /**
     * Keyed by layout position, so a row bound again at the same position replaces the older
     * entry.
     */
    private val mediaItems = hashMapOf<Int, VideoHolderItem>()
    val currentTag: String? get() = _currentTag
    /**
     * Built on first use of player; repeat mode 1 is ExoPlayer's repeat-one mode, so the loaded
     * video loops.
     */
    private val playerLazy = lazy {
        ExoPlayer.Builder(context).build().apply {
            repeatMode = 1
            addListener(PlayerListener(this@BasePlayListAdapter))
        }
    }

    private var _currentTag: String? = ""
    val player: ExoPlayer by playerLazy
    /**
     * Held weakly so the adapter does not keep a recycled row view alive; used to detach the
     * player from the previous view.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    private var currentWallpaper: WallPaperBean? = null

    /**
     * 静音
     */
    fun mutePlayer() {
        player.volume = 0f
    }

    /**
     * 取消静音
     */
    fun unmutePlayer() {
        player.volume = 1f
    }

    fun setCurrentTag(tag: String?) {
        this._currentTag = tag
    }

    /**
     * Runs on every bind, so the map holds the most recently bound holder for each position.
     */
    public override fun convert(holder: BaseViewHolder, item: T) {
        val bindingAdapterPosition = holder.layoutPosition
        val mediaItem = createMediaItem(holder, item)
        getMediaItems()[bindingAdapterPosition] = mediaItem
    }

    fun playCurrentItem() {
        // 停止播放
        player.pause()
        // 播放前处理
        this.resetPlayback()
        // 获取当前的（即将）播放位置
        val currentPos = getCurrentPosition()
        // Does nothing if no row has been bound at the current position.
        val mediaItem = getMediaItems()[currentPos] ?: return

        val localPath = mediaItem.videoLocalPath
        val netUrl = mediaItem.playUrl
        val viewHolder = mediaItem.holder

        // 生成视频uri
        val uri = when {
            File(localPath).exists() -> Uri.fromFile(File(localPath))
            // A local path whose file is missing means the video streams now and is downloaded to
            // that path for later plays; with no local path the method returns before touching any
            // view.
            !localPath.isNullOrEmpty() -> {
                downloadManager.enqueue(DownloadTask(localPath, netUrl))
                Uri.parse(netUrl)
            }
            else -> null
        } ?: return

        player.prepare()

        // 获取播放控件并设置播放器
        val playerView = viewHolder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        // 释放上一个听引用 ：
        playerViewRef?.get()?.player = null
        // 记录玩家引用
        playerViewRef = WeakReference(playerView)
        // The one player moves between row views, and clearing the old view first keeps it
        // attached to a single view.
        playerView.player = player
        val exoplayerMediaItem: MediaItem = MediaItem.fromUri(uri)
        player.setMediaItem(exoplayerMediaItem)
    }

    fun startPlayback() {
        player.play()
    }

    fun pausePlayback() {
        player.pause()
    }

    fun clearCurrentWallpaper() {
        currentWallpaper = null
    }

    fun getCurrentWallpaper(): WallPaperBean? {
        return currentWallpaper
    }

    /**
     * Errors during release are printed rather than thrown; the lazy value stays this released
     * instance afterwards.
     */
    fun releasePlayer() {
        try {
            player.release()
            playerViewRef = null
            downloadManager.clearAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun getMediaItems(): HashMap<Int, VideoHolderItem> = mediaItems

    /**
     * Subclasses turn a bound row and its data into the local path, URL and holder that
     * playCurrentItem reads.
     */
    abstract fun createMediaItem(holder: BaseViewHolder, item: T): VideoHolderItem
}
