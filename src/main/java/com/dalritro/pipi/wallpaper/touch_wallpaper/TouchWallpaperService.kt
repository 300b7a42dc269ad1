/*
 * Runs a live wallpaper that draws with OpenGL ES 2 through a GLSurfaceView. That view is made to
 * use the wallpaper engine's surface instead of its own. The engine builds the renderer and the
 * view once its surface exists. It forwards touch down, move and up to the renderer on the GL
 * thread, and pauses or resumes rendering as the wallpaper is hidden or shown.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

class TouchWallpaperService : WallpaperService() {
    private var engine: MagicEngine? = null

    inner class MagicEngine : WallpaperService.Engine() {
        private var renderer: TouchWallpaperRenderer? = null
        private var surfaceView: TouchSurfaceView? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            // Without this, the engine's onTouchEvent would not receive touches on the wallpaper.
            setTouchEventsEnabled(true)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer =
                TouchWallpaperRenderer(
                    applicationContext,
                    TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER
                )
            surfaceView = TouchSurfaceView(applicationContext)
            // The client version is set before setRenderer because GLSurfaceView requires it
            // before the renderer starts.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        inner class TouchSurfaceView : GLSurfaceView {

            // Draw on the wallpaper engine's surface instead of a view surface
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }

            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // 系统在onTouchEvent返回后回收event, 坐标先在这里读出
                val x = event.x
                val y = event.y
                // queueEvent runs the block on the GL thread, so the renderer's touch handling
                // stays on the same thread as drawing.
                surfaceView!!.queueEvent {
                    try {
                        // Catches exceptions from the renderer inside the queued block, so they
                        // are printed instead of escaping.
                        renderer?.handleTouch(x, y)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (event.action == MotionEvent.ACTION_UP) {
                // Signals the end of the gesture to the renderer on the GL thread.
                surfaceView!!.queueEvent {
                    renderer?.handleTouchUp()
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                // Resumes the GL thread when the wallpaper is shown and pauses it when hidden, so
                // no frames are drawn while it is off screen.
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }
    }

    override fun onCreateEngine(): Engine {
        // Keeps a reference to the most recently created engine; each call replaces it.
        engine = MagicEngine()
        return engine!!
    }
}
