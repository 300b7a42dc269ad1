/*
 * Declares the lifecycle and surface callbacks an engine implements, and keeps one running flag
 * that only subclasses can set. isRunning just reads that flag, while each subclass answers
 * isEngineRunning itself, so the two answers can differ.
 */
package unnamed

import android.view.Surface
import android.view.SurfaceHolder

/** What a wallpaper service asks of the engine that draws the wallpaper, through its surface's life. */
abstract class WallpaperEngineBase {
    /** Set by the engine while it draws. */
    protected var running = false

    abstract fun onCreate()
    abstract fun onDestroy()
    abstract fun onSurfaceCreated(holder: SurfaceHolder?)
    abstract fun onSurfaceDestroyed()
    abstract fun onSurfaceChanged(mSurface: Surface?)
    abstract fun onSurfaceDetached()
    abstract fun onOffsetsChanged(xOffset: Float, yOffset: Float)
    abstract fun onPause()
    abstract fun onResume()
    abstract fun getRefreshInterval(): Long
    abstract fun isEngineRunning(): Boolean
    abstract fun isPreviewMode(): Boolean

    /** Whether the engine was started and not stopped since. */
    fun isRunning(): Boolean = running
}
