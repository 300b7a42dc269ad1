/*
 * Plays one media item at a time through a single ExoPlayer. Every play call releases any earlier
 * player and builds a new one with repeat off and full volume, then sets the item, prepares, adds
 * the listener and starts. The owner must call release when finished.
 */
package unnamed

import com.google.android.exoplayer2.ExoPlayer
import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player

class VideoPlayerHelper {
    private var player: ExoPlayer? = null

    private fun initPlayer(context: Context) {
        player = ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_OFF
            volume = 1f
        }
    }

    private fun startPlayback(context: Context, uri: String, listener: Player.Listener) {
        // Releasing first stops the old player and drops its listener before the new one starts.
        release()
        initPlayer(context)
        player?.apply {
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
            addListener(listener)
            play()
        }
    }

    fun playUrl(context: Context, url: String, listener: Player.Listener) {
        startPlayback(context, url, listener)
    }

    fun playRawResource(context: Context, resId: Int, listener: Player.Listener) {
        // Joins a decoded prefix, the package name and the numeric resource id into one URI.
        val uri = StringDecoder.decodeString("") + context.packageName + "/" + resId
        startPlayback(context, uri, listener)
    }

    fun release() {
        player?.release()
        player = null
    }
}
