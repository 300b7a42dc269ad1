/*
 * Provides a live wallpaper drawn by an OpenGL ES 2 GLSurfaceView that is bound to the wallpaper
 * engine's own surface. Each engine builds the view and a CameraRenderer once its surface exists.
 * Outside preview mode it resumes them or pauses them as visibility changes. The view is never
 * added to a window; it draws into the wallpaper only because its getHolder returns the engine's
 * SurfaceHolder.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CameraRenderer
import unnamed.StringDecoder

class TransparentWallpaperService2 : WallpaperService() {

    /**
     * Holds only the most recently created engine, since each onCreateEngine call replaces it.
     */
    private var engine: CameraEngine? = null

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decodeString(""))
    }

    override fun onCreateEngine(): Engine {
        Tag.log(StringDecoder.decodeString(""))
        return CameraEngine().also {
            engine = it
        }
    }

    inner class CameraEngine : Engine() {
        private var glView: CameraeEngineView? = null
        private var renderer: CameraRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)

            //使用SurfaceView的SurfaceHolder来操作
            glView = CameraeEngineView(applicationContext).apply {
                // GLSurfaceView requires the client version to be set before setRenderer; this
                // selects an ES 2 context.
                setEGLContextClientVersion(2)
                renderer = CameraRenderer(applicationContext, this)
                    .also {
                        setRenderer(/* renderer = */ it)
                    }
            }
        }

        /**
         * 当可见性变化的时候，会调用此方法。
         * 由于在该service中无法直接控制surfaceview的onResume、OnPause方法，所以通过
         * glview.onpause()、glview.onResume() 来实现 surfaceview.onPause()和surfaceview.onResume()
         * 预览时不做处理。
         */
        override fun onVisibilityChanged(visible: Boolean) {
            // glView is null until onSurfaceCreated, so earlier visibility calls are ignored;
            // preview instances are never paused or resumed here.
            if (glView != null && !isPreview) {
                if (visible) {
                    glView?.onResume()
                } else {
                    // The renderer is paused before the GL view pauses its rendering thread.
                    renderer?.pause()
                    glView?.onPause()
                }
            }
        }

        /**
         * 自建集成 GLSurfaceView 实现
         */
        inner class CameraeEngineView : GLSurfaceView {

            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * Returning the engine's holder makes GLSurfaceView create its EGL surface on the
             * wallpaper surface instead of one of its own.
             */
            override fun getHolder(): SurfaceHolder {
                return this@CameraEngine.surfaceHolder
            }
        }
    }
}
