/*
 * Drives one ExoPlayer for a scrolling wallpaper detail list, playing the video of whichever item
 * is first completely visible. Callers set the context and adapter, then call playAtPosition; it
 * waits through the handler until holderMap has that position, then calls onPause. onPause resets
 * the neighbouring items, picks a cached file or a remote URL, and passes it to playUri, which
 * builds the player on first use and binds it to the item's StyledPlayerView. On STATE_READY the
 * listener hides the item's cover, stamps a start time on currentBean and tracks an event.
 * reportPlayEnd reports the elapsed time, and releasePlayer cancels retries, frees the player and
 * reports the end.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference

class WallPaperVideoHelper {

    /**
     * Required by initPlayer and onPause: both return early while this is null, so nothing plays
     * until setContext is called.
     */
    private var context: Context? = null

    /**
     * Weak, so the helper does not keep a recycled item view alive; it lets playUri detach the
     * player from the previous view before attaching it to the next.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null

    /**
     * Created lazily by initPlayer and set back to null by releasePlayer, so the next playback
     * after a release builds a new instance.
     */
    private var player: ExoPlayer? = null

    /**
     * The wallpaper whose playback time is being measured; set on the first STATE_READY for a new
     * id and cleared by reportPlayEnd or clearCurrentBean.
     */
    private var currentBean: WallPaperBean? = null

    private var adapter: BaseDetailAdapter? = null

    /**
     * Adapter position mapped to the bound holder and its wallpaper; this class only reads it, so
     * every lookup by position depends on it being filled elsewhere.
     */
    var holderMap = HashMap<Int, WallPaperItem>()

    /**
     * Sent with the play-end event, with null replaced by an empty string.
     */
    private var source: String? = ""

    // Retries every 10 ms until the requested position has a bound holder, then starts playback
    private val handler = object : Handler(Looper.myLooper()!!) {

        // Needs a Looper on the constructing thread, because Looper.myLooper()!! throws otherwise.
        // Message code 65537 carries the wanted position in arg1 and repeats with no limit, so
        // only releasePlayer's removeCallbacksAndMessages stops a position that never gets a
        // holder.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                65537 -> {
                    val position = msg.arg1
                    if (holderMap.containsKey(position).not()) {
                        val message = obtainMessage(65537, position, 0)
                        sendMessageDelayed(message, 10)
                    } else {
                        onPause()
                    }
                }
            }
        }
    }

    /**
     * Reuses one player for every item: it moves the player from the old view to the item's
     * surfaceView and then sets the new media item. Any exception is swallowed, so a missing view
     * leaves playback where it stopped.
     */
    private fun playUri(videoUri: Uri, holder: BaseViewHolder) {
        try {
            initPlayer()
            player?.prepare()

            val detailContent = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            // Clears the old view's player first, so two views never render the same player at
            // once.
            playerViewRef?.get()?.player = null
            playerViewRef = WeakReference(detailContent)
            detailContent.player = player
            player?.setMediaItem(MediaItem.fromUri(videoUri))
        } catch (e: Exception) {
        }
    }

    /**
     * Builds the player only while player is null, so the listener below is attached once per
     * instance, and a player passed to setPlayer gets none of it.
     */
    private fun initPlayer() {
        if (null == context) return
        player ?: let {
            player = ExoPlayer.Builder(context!!).build().also {
                // REPEAT_MODE_ONE loops the item, which is why STATE_READY can be reported again
                // for the same wallpaper.
                it.setRepeatMode(Player.REPEAT_MODE_ONE)
                it.addListener(object : Player.Listener {
                    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                        super.onMediaItemTransition(mediaItem, reason)
                        Tag.log(StringDecoder.decodeString(""))
                    }

                    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                        super.onPlaybackParametersChanged(playbackParameters)
                        Tag.log(
                            StringDecoder.decodeString("") + playbackParameters.speed + StringDecoder.decodeString("") + playbackParameters.pitch
                        )
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)
                        Tag.log(
                            StringDecoder.decodeString("") + error.getErrorCodeName()
                        )
                    }

                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        when (playbackState) {
                            Player.STATE_IDLE -> {
                                Tag.log(
                                    StringDecoder.decodeString("")
                                )
                            }
                            Player.STATE_BUFFERING -> {
                                Tag.log(
                                    StringDecoder.decodeString("")
                                )
                            }
                            Player.STATE_ENDED -> {
                                Tag.log(
                                    StringDecoder.decodeString("")
                                )
                            }
                            Player.STATE_READY -> {
                                Tag.log(
                                    StringDecoder.decodeString("")
                                )
                                // Hide the placeholders of the visible item and record when its playback started
                                try {
                                    // Reads the first completely visible position, not the
                                    // position passed to playAtPosition; the cast to
                                    // LinearLayoutManager throws for any other layout manager, and
                                    // the catch below absorbs it.
                                    adapter?.let { adapter ->
                                        val layoutManager = adapter.recyclerView.layoutManager
                                                as LinearLayoutManager
                                        val currentPos =
                                            layoutManager.findFirstCompletelyVisibleItemPosition()
                                        // This return leaves onPlaybackStateChanged itself, since
                                        // let is inline, so play() below is skipped when no holder
                                        // is known for the visible position.
                                        if (holderMap.containsKey(currentPos).not()) return
                                        val item = holderMap[currentPos]
                                        val holder = item?.holder
                                        holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
                                            ?.visibility = View.GONE
                                        holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)
                                            ?.visibility = View.GONE
                                        item?.let {
                                            it.wallPaper?.let { data ->

                                                if (currentBean != null && currentBean?.id == data.id
                                                ) {
                                                } else {
                                                    val currentTime = System.currentTimeMillis()
                                                    data.startPlayTime = currentTime
                                                    currentBean = data
                                                    Tag.log(
                                                        StringDecoder.decodeString("") + currentBean?.id + StringDecoder.decodeString("") + currentTime,
                                                        StringDecoder.decodeString("")
                                                    )
                                                }

                                                // Tracked on every STATE_READY, including repeats
                                                // for the same wallpaper, unlike the start time
                                                // above.
                                                val properties = EventTracker.buildEventJson(
                                                    StringDecoder.decodeString(""),
                                                    StringDecoder.decodeString(
                                                        ""
                                                    ),
                                                    StringDecoder.decodeString(""),
                                                    data.id.toString(),
                                                )
                                                EventTracker.trackEvent(
                                                    StringDecoder.decodeString(""),
                                                    properties
                                                )
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                                // Starts playback only if the player is not already playing.
                                if (player?.isPlaying != true) player?.play()
                            }
                        }
                    }
                })
            }
            // Runs only when the player was just built, since it sits inside the player-null
            // branch.
            player?.prepare()
        }
    }

    /**
     * Reports how long currentBean played. For example, startPlayTime 4000 and a stop at 7500
     * gives 3500 ms. No event is sent if the start time is 0 or not earlier than now, but
     * currentBean is cleared whenever it was set.
     */
    fun reportPlayEnd() {
        if (null == currentBean) return
        val stopTime = System.currentTimeMillis()
        val startTime = currentBean?.startPlayTime ?: 0L
        if (startTime != 0L && stopTime > startTime) {
            val value = stopTime - startTime
            Tag.log(
                StringDecoder.decodeString("") + currentBean?.id + StringDecoder.decodeString("") + value,
                StringDecoder.decodeString("")
            )
            val properties = EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("") ,
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                value.toString(),
                currentBean?.id.toString(),
                AppStateManager.getUserSex(),
                source ?: ""
            )
            EventTracker.trackEvent(StringDecoder.decodeString(""), properties)
        }
        currentBean = null
    }


    fun getCurrentBean(): WallPaperBean? = currentBean

    fun setContext(context: Context?) {
        this.context = context
    }

    fun setSource(source: String?) {
        this.source = source
    }

    fun mute() {
        player?.setVolume(0f)
    }

    fun getPlayer(): ExoPlayer? = player

    fun unmute() {
        player?.setVolume(1f)
    }

    fun getContext(): Context? = context

    fun clearCurrentBean() {
        currentBean = null
    }

    /**
     * Does nothing while the adapter reports play blocked; a null adapter counts as not blocked.
     * When the holder is already known, playback starts at once, otherwise the handler retries
     * every 10 ms.
     */
    fun playAtPosition(position: Int = 0) {
        if (adapter?.isPlayBlocked() ?: false) return
        if (!holderMap.containsKey(position)) {
            val message = handler.obtainMessage(65537, position, 0)
            handler.sendMessageDelayed(message, 10)
        } else {
            onPause()
        }
    }

    /**
     * Cancels pending retries first, so none can call onPause on a released player. reportPlayEnd
     * runs last because it needs only currentBean, not the player.
     */
    fun releasePlayer() {
        try {
            Tag.log(StringDecoder.decodeString(""))
            handler.removeCallbacksAndMessages(null)
            player?.apply { release() }
            player = null
            playerViewRef = null
            reportPlayEnd()
        } catch (e: Exception) {
        }
    }

    fun getSource(): String? = source

    fun setAdapter(adapter: BaseDetailAdapter?) {
        this.adapter = adapter
    }

    fun getAdapter(): BaseDetailAdapter? = adapter
    /**
     * Replaces the player without releasing the old one, and initPlayer will not build a new one
     * while this is non-null.
     */
    fun setPlayer(player: ExoPlayer?) {
        this.player = player
    }

    /**
     * Despite its name, this pauses and then starts playback of the first completely visible item.
     * With no completely visible item the position is RecyclerView.NO_POSITION (-1), so only keys
     * -2, -1 and 0 are checked.
     */
    fun onPause() {
        context ?: return
        player?.pause()
        val adapter = adapter ?: return
        val layoutManager = adapter.recyclerView.layoutManager as LinearLayoutManager
        val currentPos = layoutManager.findFirstCompletelyVisibleItemPosition()
        // For visible position 3, items 2 and 4 get their cover image back and their ad container
        // emptied, so a neighbour scrolled back to shows a still image until its own READY.
        if (holderMap.containsKey(currentPos - 1)) {
            holderMap[currentPos - 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.VISIBLE
            holderMap[currentPos - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility =
                View.GONE
            holderMap[currentPos - 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
                ?.removeAllViews()
        }
        if (holderMap.containsKey(currentPos + 1)) {
            holderMap[currentPos + 1]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                View.VISIBLE
            holderMap[currentPos + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility =
                View.GONE
            holderMap[currentPos + 1]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
                ?.removeAllViews()
        }
        Tag.log(StringDecoder.decodeString(""))
        if (holderMap.containsKey(currentPos)) {
            val item = holderMap[currentPos]
            // Returns before any playback if the holder or wallpaper is missing, leaving the
            // player paused.
            val holder = item?.holder ?: return
            val wallPaper = item?.wallPaper ?: return
            adapter.onVisibilityChanged(holder, wallPaper, true)
            // The boom effect runs only when AppStateManager.isMatchingCode(227) is true.
            if (AppStateManager.isMatchingCode(227)) {
                holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
                    .startBoom()
            }
            holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).visibility =
                View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).removeAllViews()
            // The cache path is built by WallPaperModuleHelper, and the file's presence alone
            // decides between local playback and streaming.
            val cachePath = WallPaperModuleHelper.getWallpaperFilePath(context!!, wallPaper)
            val cacheFile = File(cachePath)
            // Play the cached file when present, otherwise stream it while it downloads
            val uri = if (cacheFile.exists()) {
                Tag.log(
                    StringDecoder.decodeString("") + wallPaper.designer
                )
                Uri.fromFile(cacheFile)
            } else {
                Tag.log(
                    StringDecoder.decodeString("") + wallPaper.designer
                )
                // Shows the cover and progress views while streaming; the READY listener hides
                // them again.
                if (holderMap.containsKey(currentPos)) {
                    holderMap[currentPos]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility =
                        View.VISIBLE
                    loadDetailAd(adapter.activity,holder)
                }
                DownloadHelper.download(wallPaper)
                // videoUrl is preferred, and downloadUrl is used only when videoUrl is null or
                // empty.
                if (TextUtils.isEmpty(wallPaper.videoUrl).not()) {
                    Uri.parse(wallPaper.videoUrl)
                } else {
                    Uri.parse(wallPaper.downloadUrl)
                }
            }
            this.playUri(uri, holder)
        }
    }


    /**
     * Loads a flow-type ad into the item's flLoadDetailAd container only when isMatchingCode(212)
     * is true; return@outside leaves just the run block. onPause clears that container again for
     * neighbours and for a cached item.
     */
    private fun loadDetailAd(activity: Activity, holder: BaseViewHolder) {
        run outside@{
            if (AppStateManager.isMatchingCode(212).not()) return@outside
            val detailAdContainer = holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
            AdSlotPresenter.Builder(StringDecoder.decodeString(""), StringDecoder.decodeString(""), AdType.FLOW)
                .withTag(detailAdContainer)
                .withListener(DetailAdListener(activity))
                .build()
                .load(activity)
        }
    }

    /**
     * Resumes the current player without rebinding any view; it does nothing before initPlayer has
     * run.
     */
    fun play() {
        player?.play()
    }

    fun pause(){
        player?.pause()
    }
}
