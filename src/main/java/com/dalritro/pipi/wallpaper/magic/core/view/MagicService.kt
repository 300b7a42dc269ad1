/*
 * Runs a live wallpaper whose frames come from a SceneRenderer drawn by a GLSurfaceView into the
 * wallpaper engine's own surface. The engine builds the renderer and the view when its surface is
 * created. Touch down, move and up events are handed to the GL thread through queueEvent, so
 * renderer calls happen on that thread. Visibility changes pause or resume the GL thread. The
 * touch code dereferences surfaceView with !!, so it relies on onSurfaceCreated having run first.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import unnamed.SceneRenderer

class MagicService : WallpaperService() {
    /**
     * Holds the most recently created engine; each onCreateEngine call replaces it.
     */
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }

    inner class MagicEngine : Engine() {
        private var surfaceView: MagicSurfaceView? = null
        private var renderer: SceneRenderer? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            setTouchEventsEnabled(true)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // A new renderer and view are built on every surface creation, both with the
            // application context.
            renderer = SceneRenderer(applicationContext)
            surfaceView = MagicSurfaceView(applicationContext)

            // GLSurfaceView requires the client version to be set before setRenderer, so these two
            // calls must stay in this order.
            with (surfaceView!!) {
                // 设置 OpenGL ES 版本
                setEGLContextClientVersion(2)
                // 设置Renderer到GLSurfaceView
                setRenderer(renderer)
            }
        }

        override fun onTouchEvent(motionEvent: MotionEvent) {
            super.onTouchEvent(motionEvent)

            // Only down, move and up are handled; cancel and other actions reach no renderer call.
            when {
                motionEvent.action == MotionEvent.ACTION_DOWN || motionEvent.action == MotionEvent.ACTION_MOVE -> {
                    // 系统在onTouchEvent返回后回收motionEvent, GL线程读它的副本, 读完放回池里
                    val event = MotionEvent.obtain(motionEvent)
                    surfaceView!!.queueEvent {
                        handleTouchMove(event)
                        event.recycle()
                    }
                }
                motionEvent.action == MotionEvent.ACTION_UP -> {
                    // Queued runnables run in order on the GL thread, so this clear runs after any
                    // move queued before it.
                    surfaceView!!.queueEvent { handleTouchUp() }
                }
            }
        }

        private fun handleTouchUp() {
            renderer?.clearTouch()
        }

        private fun handleTouchMove(event: MotionEvent) {
            renderer?.setTouchPosition(event.x, event.y)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)

            // Pausing stops the GL thread while the wallpaper is hidden, and resuming restarts
            // rendering when it shows again.
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class MagicSurfaceView : GLSurfaceView {
            var viewCache: MutableMap<Int, View> = mutableMapOf()

            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * Returning the engine's holder makes GL draw into the wallpaper surface rather than a
             * surface of the view's own.
             */
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.getSurfaceHolder()
            }

            fun clearViewCache() { viewCache.clear() }

            /**
             * A hit is served from the map. On a miss, findViewById is called and only a non-null
             * result is stored, so a missing id is searched again on every call.
             */
            fun findCachedViewById(id: Int): View? {
                var result: View? = viewCache[id]
                if (result == null) {
                    result = findViewById(id)
                    if (result != null) viewCache[id] = result
                }
                return result
            }
        }
    }
}
