/*
 * Plays one wooden-fish sound from an app resource through ExoPlayer. Each call to play releases
 * the previous player and builds a new one, so sounds cut each other off rather than overlap.
 * Calling release frees the current player.
 */
package unnamed

import com.google.android.exoplayer2.ExoPlayer
import android.content.Context
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class WoodenFishSoundPlayer {

    private var player: ExoPlayer? = null

    private fun createPlayer(context: Context) {
        val newPlayer = ExoPlayer.Builder(context).build()
        // Repeat is off, so each tap plays the sound exactly once.
        newPlayer.repeatMode = Player.REPEAT_MODE_OFF
        newPlayer.volume = 1f
        player = newPlayer
    }

    /**
     * Safe to call repeatedly, since a null player is skipped and the field is cleared afterwards.
     */
    fun release() {
        player?.release()
        player = null
    }

    fun play(context: Context, sound: WoodenFishSound) {
        release()
        createPlayer(context)
        val localPlayer = player ?: return
        // The URI is a decoded scheme prefix, then the package name, then the sound's resource id.
        val mediaItem = MediaItem.fromUri("${StringDecoder.decode("")}${context.packageName}/${sound.resId}")
        localPlayer.setMediaItem(mediaItem)
        localPlayer.prepare()
        localPlayer.play()
    }
}
