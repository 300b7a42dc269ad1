/*
 * Holds one detail page's views, looked up once when the holder is created so binds can reach them
 * without repeated lookups, plus per-page playback state.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R

class DetailViewHolder(view: View) : BaseViewHolder(view) {
    val playerView: StyledPlayerView = view.findViewById(R.id.stepv)
    val controlsPanel: View = view.findViewById(R.id.controlsPanel)
    val overlay: View = view.findViewById(R.id.vOverlay)
    val loadingView: View = view.findViewById(R.id.loadingView)
    val divider: View = view.findViewById(R.id.vDivider)
    val titleText: TextView = view.findViewById(R.id.tvTitle)
    val subtitleText: TextView = view.findViewById(R.id.tvSubtitle)
    val sizeText: TextView = view.findViewById(R.id.tvSize)
    val timeText: TextView = view.findViewById(R.id.tvTime)
    val thumbnail: ImageView = view.findViewById(R.id.ivThumbnail)

    /**
     * Null until a caller assigns a player; a new holder starts with none.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Starts true, so a new holder counts as playing until set otherwise.
     */
    var playing: Boolean = true
}
