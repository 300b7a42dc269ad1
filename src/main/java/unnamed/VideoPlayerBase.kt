/*
 * Holds what all players share, namely the source path, a prepared flag and an optional size
 * callback, and leaves every playback command to subclasses.
 */
package unnamed

import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder

/**
 * Video player behind a wallpaper preview: a source path, its prepared state and the player commands.
 */
abstract class VideoPlayerBase {

    interface Callback {
        fun onVideoSizeChanged(width: Int, height: Int)
    }

    var mCallback: Callback? = null
    private var dataSource: String? = null
    private var prepared = false

    fun setDataSource(path: String?) {
        // Setting a path leaves prepared unchanged. isSourceSet is true only when the path is
        // non-empty and setPrepared(true) was called; for example, an empty path with prepared
        // true gives false.
        dataSource = path
    }

    fun getDataSource(): String? = dataSource

    /**
     * Nothing in this class calls setPrepared, so the flag changes only when a caller sets it.
     */
    fun setPrepared(prepared: Boolean) {
        this.prepared = prepared
    }

    /** A source is set and the player has prepared it. */
    fun isSourceSet(): Boolean = prepared && !TextUtils.isEmpty(dataSource)

    abstract fun stop()
    abstract fun canPlay(): Boolean
    abstract fun isPlaying(): Boolean
    abstract fun prepare()
    abstract fun setDisplay(holder: SurfaceHolder?)
    abstract fun reset()
    abstract fun getDuration(): Long
    abstract fun release()
    abstract fun pause()
    abstract fun setSurface(surface: Surface?)
    abstract fun setVolume(leftVolume: Float, rightVolume: Float)
    abstract fun start()
}
