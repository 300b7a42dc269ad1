/*
 * Plays a video source through one MediaPlayer. Most commands become messages that are handled in
 * order on a dedicated background HandlerThread, while display, surface, volume and the duration
 * and playing queries touch the player directly on the caller's thread. Preparing resets the
 * player, sets the base class's data source and prepares asynchronously. The prepared callback
 * then marks the base state prepared and queues a start, and the completion callback queues a
 * replay from position zero, so playback loops.
 */
package unnamed

import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder
import java.io.IOException

/**
 * MediaPlayer based implementation of [VideoPlayerBase]; player commands run on a background handler thread.
 */
class MediaVideoPlayer : VideoPlayerBase() {

    /**
     * 播放线程
     */
    private val playerThread: HandlerThread = HandlerThread(StringDecoder.decodeString(""))
    /**
     * Assigned in init once the thread has started, because the handler needs the thread's looper;
     * the listeners post to it, so it must exist before any player callback fires.
     */
    private lateinit var handler: Handler

    /**
     * 播放器
     */
    private val mediaPlayer: MediaPlayer? = MediaPlayer()

    /**
     * 设置监听
     */
    private val preparedListener = MediaPlayer.OnPreparedListener { mp ->
        setPrepared(true)
        handler.sendEmptyMessage(MSG_START)
    }
    private val completionListener = MediaPlayer.OnCompletionListener { mp ->
        handler.sendEmptyMessage(MSG_REPLAY)
    }
    /**
     * Returning false reports the error as unhandled, which for MediaPlayer means the completion
     * listener runs next and so queues a replay.
     */
    private val errorListener = MediaPlayer.OnErrorListener { mp, what, extra ->
        false
    }

    init {
        // The thread must be started before its looper is read, since getLooper on an unstarted
        // HandlerThread returns null and the non-null assertion in PlayerHandler would then throw.
        playerThread.start()
        handler = PlayerHandler(playerThread.looper)

        mediaPlayer?.apply {
            setOnPreparedListener(preparedListener)
            setOnCompletionListener(completionListener)
            setOnErrorListener(errorListener)
            setOnVideoSizeChangedListener { mp, width, height ->
                mCallback?.onVideoSizeChanged(width, height)
            }
        }
    }

    override fun stop() {
        handler.sendEmptyMessage(MSG_STOP)
    }

    override fun canPlay(): Boolean {
        return isSourceSet()
    }

    /**
     * True only when a data source is set and the player reports playing; an exception from the
     * player, such as in an invalid state, is caught and counted as not playing.
     */
    override fun isPlaying(): Boolean {
        return if (null != mediaPlayer && canPlay()) {
            try {
                mediaPlayer.isPlaying
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else false
    }

    override fun prepare() {
        // A null or empty source posts nothing, so the current player state is left as it was.
        if (TextUtils.isEmpty(getDataSource())) {
            return
        }
        handler.sendEmptyMessage(MSG_PREPARE)
    }

    override fun setDisplay(holder: SurfaceHolder?) {
        mediaPlayer!!.setDisplay(holder)
    }

    override fun reset() {
        handler.sendEmptyMessage(MSG_RESET)
    }

    override fun getDuration(): Long {
        return mediaPlayer?.duration?.toLong() ?: 0
    }

    override fun release() {
        handler.sendEmptyMessage(MSG_RELEASE)
    }

    override fun pause() {
        handler.sendEmptyMessage(MSG_PAUSE)
    }

    override fun setSurface(surface: Surface?) {
        mediaPlayer!!.setSurface(surface)
    }

    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        mediaPlayer!!.setVolume(leftVolume, rightVolume)
    }

    override fun start() {
        handler.sendEmptyMessage(MSG_START)
    }

    /**
     * 控制消息
     */
    inner class PlayerHandler(looper: Looper?) : Handler(looper!!) {
        /**
         * Messages run one at a time in send order on the player thread, so commands never
         * overlap; each branch does nothing when the player is null.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_START -> {
                    if (null != mediaPlayer) {
                        if (canPlay()) {
                            mediaPlayer.start()
                        }
                    }
                }
                MSG_PAUSE -> {
                    if (null != mediaPlayer) {
                        if (mediaPlayer.isPlaying) {
                            mediaPlayer.pause()
                        }
                    }
                }
                // A playing source is stopped before reset, because reset returns the player to
                // idle, where a new data source may be set. prepareAsync returns at once, and the
                // prepared listener later queues the start; only IOException is caught here.
                MSG_PREPARE -> {
                    if (null != mediaPlayer) {
                        try {
                            if (isPlaying()) {
                                mediaPlayer.stop()
                            }
                            mediaPlayer.reset()
                            mediaPlayer.setDataSource(getDataSource())
                            mediaPlayer.prepareAsync()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                MSG_STOP -> {
                    if (null != mediaPlayer) {
                        if (mediaPlayer.isPlaying) {
                            mediaPlayer.stop()
                        }
                    }
                }
                MSG_RESET -> {
                    if (null != mediaPlayer) {
                        try {
                            if (isPlaying()) {
                                mediaPlayer.stop()
                            }
                            mediaPlayer.reset()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Runs even when stopping or resetting threw, since that exception is
                        // caught above.
                        setPrepared(false)
                    }
                }
                MSG_RELEASE -> {
                    if (null != mediaPlayer) {
                        mediaPlayer.release()
                        setPrepared(false)
                    }
                }
                // Reached from the completion callback; rewinding and starting again repeats the
                // video until a pause, stop, reset or release is handled.
                MSG_REPLAY -> {
                    if (null != mediaPlayer) {
                        try {
                            mediaPlayer.seekTo(0)
                            mediaPlayer.start()
                        } catch (e: IllegalStateException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = MediaVideoPlayer::class.java.simpleName

        private const val MSG_START = 0x00000008
        private const val MSG_PREPARE = 0x00000002
        private const val MSG_STOP = 0x00000004
        private const val MSG_REPLAY = 0x00000040
        private const val MSG_PAUSE = 0x00000010
        private const val MSG_RELEASE = 0x00000020
        private const val MSG_RESET = 0x00000080
    }
}
