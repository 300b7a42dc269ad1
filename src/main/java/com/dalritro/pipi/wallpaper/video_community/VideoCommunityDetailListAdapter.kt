/*
 * RecyclerView adapter for full-page videos that shares one ExoPlayer among all pages. Binding
 * only shows each page's thumbnail and its go button. Playback starts when the activity calls
 * playCurrent after its position changes; this moves the player to that page's view and hides its
 * thumbnail. lastPlayItem and each bean's startTime let the activity measure watch time. release
 * frees the player, and a later playCurrent builds a new one.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R

/** Full-screen pages of community videos; one player plays the page the activity shows ([VideoCommunityDetailAct.position]). */
class VideoCommunityDetailListAdapter(private val activity: VideoCommunityDetailAct) :
    RecyclerView.Adapter<VideoCommunityDetailListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val playerView: StyledPlayerView = view.findViewById(R.id.videoCommunityPlayer)
        val thumb: ImageView = view.findViewById(R.id.videoCommunityThumb)
        val go: View = view.findViewById(R.id.videoCommunityGo)
    }

    private val videos = ArrayList<VideoCommunityBean>()
    private var player: ExoPlayer? = null
    private var lastPlayItem: VideoCommunityBean? = null
    private var playingView: StyledPlayerView? = null
    /**
     * Kept from onAttachedToRecyclerView so that playCurrent can find the holder for a position.
     */
    private var recyclerView: RecyclerView? = null

    fun setVideoList(list: List<VideoCommunityBean>) {
        videos.clear()
        videos.addAll(list)
        notifyDataSetChanged()
    }

    fun getCurrentItem(): VideoCommunityBean? = videos.getOrNull(activity.position)

    /** The video played before the current one (its startTime tells how long it was watched). */
    fun getLastPlayItem(): VideoCommunityBean? = lastPlayItem

    fun getAppScene(item: VideoCommunityBean): String = item.videoConfig?.sourceType ?: ""

    fun getTitleId(item: VideoCommunityBean): String = item.videoConfig?.configId ?: ""

    /** Plays the page the activity shows, from the start. */
    fun playCurrent() {
        val item = getCurrentItem() ?: return
        // Returns without playing when that page has no laid-out holder yet, for example before
        // the first layout pass.
        val holder = recyclerView?.findViewHolderForAdapterPosition(activity.position) as? Holder ?: return
        val exo = player ?: ExoPlayer.Builder(activity).build().also {
            // Repeat-one mode makes the video loop.
            it.repeatMode = Player.REPEAT_MODE_ONE
            player = it
        }
        // On a page change, the earlier video's startTime is zeroed and its view loses the player.
        // After this step lastPlayItem is the current item, so callers must read it before
        // calling.
        if (lastPlayItem !== item) {
            lastPlayItem?.startTime = 0L
            playingView?.player = null
            lastPlayItem = item
        }
        // startTime restarts on every call, even when the same page is replayed.
        item.startTime = System.currentTimeMillis()
        playingView = holder.playerView
        holder.playerView.player = exo
        holder.thumb.visibility = View.GONE
        exo.setMediaItem(MediaItem.fromUri(item.videoUrl ?: ""))
        exo.prepare()
        exo.play()
    }

    fun resumePlay() {
        player?.play()
    }

    fun pausePlay() {
        player?.pause()
    }

    fun release() {
        playingView?.player = null
        player?.release()
        player = null
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_community_detail, parent, false))

    override fun getItemCount(): Int = videos.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = videos[position]
        // A recycled holder may have had its thumbnail hidden by playCurrent, so binding shows it
        // again.
        holder.thumb.visibility = View.VISIBLE
        Glide.with(activity).load(item.thumbUrl).into(holder.thumb)
        holder.go.setOnClickListener {
            item.videoConfig?.let { VideoCommunityPresenter.jumpDetail(activity, it) }
        }
    }
}
