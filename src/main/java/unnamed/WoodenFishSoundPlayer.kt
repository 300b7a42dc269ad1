package unnamed

import android.content.Context
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

class WoodenFishSoundPlayer {

    private var player: VideoPlayer? = null

    private fun createPlayer(context: Context) {
        val newPlayer = VideoPlayer.AudioPlayerBuilder(context).build()
        newPlayer.repeatMode = Player.REPEAT_MODE_OFF
        newPlayer.volume = 1f
        player = newPlayer
    }

    fun release() {
        player?.release()
        player = null
    }

    fun play(context: Context, sound: WoodenFishSound) {
        release()
        createPlayer(context)
        val localPlayer = player ?: return
        val mediaItem = MediaItemFactory.fromUri("${StringDecoder.decode("")}${context.packageName}/${sound.resId}")
        localPlayer.setMediaItem(mediaItem)
        localPlayer.prepare()
        localPlayer.play()
    }
}
