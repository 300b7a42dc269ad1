/*
 * Listens to an ExoPlayer and calls the adapter's startPlayback every time playback reaches the
 * ready state.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import com.google.android.exoplayer2.Player

/** The list's player: starts playing once the current item is ready. */
class PlayerListener(private val adapter: BasePlayListAdapter<*>) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) adapter.startPlayback()
    }
}
