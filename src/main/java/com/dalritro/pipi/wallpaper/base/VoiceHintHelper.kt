/*
 * Holds one MediaPlayer. Each request releases the previous player, then, for a scene with a clip,
 * prepares the clip asynchronously and starts it when it is ready. showHint and playHint make the
 * same call.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays the spoken guide for a permission screen ([SceneType]); [SceneType.url] is the clip
 * (none known here: a scene without a clip plays nothing). One clip plays at a time.
 */
object VoiceHintHelper {

    enum class SceneType(val url: String = "") {
        FLOAT, ACCESSIBILITY
    }

    /**
     * Returns the object itself, for callers that use an instance accessor.
     */
    val instance: VoiceHintHelper
        get() = this

    private var player: MediaPlayer? = null

    fun showVoiceHint(context: Context, type: SceneType) {
        player?.release()
        player = null
        if (type.url.isEmpty()) return
        player = MediaPlayer().apply {
            setDataSource(context.applicationContext, android.net.Uri.parse(type.url))
            setOnPreparedListener { it.start() }
            // The field is cleared only while it still holds this player, so a clip that finishes
            // late cannot drop a newer one.
            setOnCompletionListener { it.release(); if (player === it) player = null }
            prepareAsync()
        }
    }

    fun showHint(context: Context, type: SceneType) = showVoiceHint(context, type)

    fun playHint(context: Context, type: SceneType) = showVoiceHint(context, type)
}
