/*
 * Creates a GLSurfaceView and renderer for each wallpaper surface. The view is built when the
 * engine's surface appears, its GL thread is paused and resumed with visibility, and it is torn
 * down when the surface goes.
 */
package com.dalritro.pipi.wallpaper.landing

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import unnamed.WallpaperRenderer

/**
 * 落地动态壁纸：元素随手机倾斜落在屏幕边上
 */
class LandingWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = LandingEngine()

    inner class LandingEngine : Engine() {
        private var surfaceView: LandingSurfaceView? = null
        private var renderer: WallpaperRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = WallpaperRenderer(applicationContext)
            surfaceView = LandingSurfaceView(applicationContext)
            // ES 2 must be chosen before setRenderer, which starts the GL thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            surfaceView?.onDestroy()
            surfaceView = null
            super.onSurfaceDestroyed(holder)
        }

        // 画在壁纸引擎的 surface 上
        inner class LandingSurfaceView(context: Context?) : GLSurfaceView(context) {
            /**
             * GLSurfaceView draws on whatever getHolder returns, so returning the engine's holder
             * puts the frames on the wallpaper; its constructor also registers itself on that
             * holder.
             */
            override fun getHolder(): SurfaceHolder = surfaceHolder

            fun onDestroy() {
                // Undoes that registration, then stops the GL thread.
                surfaceHolder.removeCallback(this)
                super.onDetachedFromWindow()
            }
        }
    }
}
