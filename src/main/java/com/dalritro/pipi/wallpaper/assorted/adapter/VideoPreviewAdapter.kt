/*
 * All pages share one ExoPlayer. smoothScrollTo rebuilds the player's playlist from the chosen
 * index and attaches the player only to that page's view. holders maps each bound position to its
 * view so the player can be moved between pages, and onBindViewHolder keeps that map and the
 * attachment in step as views are recycled. release detaches every view and frees the player; a
 * later smoothScrollTo builds a new one.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean

/**
 * The full-screen previews of the combo wallpapers, one page each. One muted, looping player plays the page
 * scrolled to ([smoothScrollTo]); the next [PreloadConfig.preloadCount] videos wait in its playlist so they buffer.
 */
class VideoPreviewAdapter(private val activity: Activity) : RecyclerView.Adapter<VideoPreviewAdapter.PageHolder>() {

    class PageHolder(val playerView: StyledPlayerView) : RecyclerView.ViewHolder(playerView)

    /**
     * The setter returns the config itself, so calls can be chained.
     */
    class PreloadConfig {
        var preloadCount = 1
            private set

        fun setPreloadCount(count: Int) = apply { preloadCount = count }
    }

    val items: MutableList<AssortedWallpaperBean> = ArrayList()

    private val preload = PreloadConfig()
    private var player: ExoPlayer? = null
    private var current = 0
    private val holders = HashMap<Int, PageHolder>()

    fun preloadConfig(): PreloadConfig = preload

    fun setData(list: List<AssortedWallpaperBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
        smoothScrollTo(0)
    }

    /** Plays the preview at [index] and queues the ones after it. */
    fun smoothScrollTo(index: Int) {
        // An index outside the list changes nothing; with an empty list, setData's call returns
        // here.
        if (index !in items.indices) return
        current = index
        val exo = player ?: ExoPlayer.Builder(activity).build().also {
            it.repeatMode = Player.REPEAT_MODE_ONE
            it.volume = 0f
            it.playWhenReady = true
            player = it
        }
        // Example: with 5 items and preloadCount 1, index 3 gives minOf(5, 5) = 5, so items 3 and
        // 4 are queued; index 4 gives minOf(5, 6) = 5, only item 4.
        val upTo = minOf(items.size, index + 1 + preload.preloadCount)
        exo.setMediaItems(items.subList(index, upTo).map { MediaItem.fromUri(it.videoUrl) })
        exo.prepare()
        // Only the page at index keeps the player; if that page is not bound yet, onBindViewHolder
        // attaches it later.
        holders.values.forEach { it.playerView.player = null }
        holders[index]?.playerView?.player = exo
    }

    fun release() {
        holders.values.forEach { it.playerView.player = null }
        player?.release()
        player = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val view = StyledPlayerView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            useController = false
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
        return PageHolder(view)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // A recycled view may still be listed under its old position. Dropping that entry keeps
        // smoothScrollTo from attaching the player to a view that now shows another page.
        holders.entries.removeAll { it.value === holder }
        holders[position] = holder
        holder.playerView.player = if (position == current) player else null
    }

    override fun getItemCount(): Int = items.size
}
