/*
 * A wallpaper engine whose callbacks all do nothing, with a zero refresh interval and no preview
 * mode; its init block throws, so constructing one always fails with IllegalStateException.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

class NoOpWallpaperEngine(context: Context?) : WallpaperEngineBase() {
    override fun onCreate() {}
    override fun onDestroy() {}

    override fun onSurfaceCreated(holder: SurfaceHolder?) {}

    override fun onSurfaceDestroyed() {}

    override fun onSurfaceChanged(mSurface: Surface?) {}

    override fun onSurfaceDetached() {}

    override fun onOffsetsChanged(xOffset: Float, yOffset: Float) {}
    override fun onPause() {}
    override fun onResume() {}
    override fun getRefreshInterval() = 0L
    /**
     * Delegates to isRunning from WallpaperEngineBase.
     */
    override fun isEngineRunning() = isRunning()
    override fun isPreviewMode() = false

    init {
        throw IllegalStateException(StringDecoder.decodeString(""))
    }
}
