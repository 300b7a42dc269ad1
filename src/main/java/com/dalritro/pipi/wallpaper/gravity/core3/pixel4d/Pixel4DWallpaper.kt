/*
 * Live wallpaper service whose engine draws the active gravity theme with a GLSurfaceView that
 * renders onto the engine's own surface. When the surface is created, the engine restores a saved
 * theme if none is active. It then builds a Renderer4D fed by a gyroscope or accelerometer
 * listener. A broadcast registered in onCreate rebuilds the view, renderer and sensor for a newly
 * active theme. Visibility changes start and stop the sensor and resume or pause GL rendering.
 * onDestroy unregisters the receiver and releases everything.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.SensorManager
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.core.content.ContextCompat
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener
import unnamed.AccelSensorListener
import unnamed.GlobalSettings
import unnamed.GyroSensorListener
import unnamed.RenderSetup
import unnamed.Renderer4D
import unnamed.SensorSupport
import unnamed.StringDecoder
import unnamed.WallpaperThemeUtils

/**
 * 重力（3D）动态壁纸：画当前主题的图层，随手机倾斜错开；设了新主题时（广播）换上新主题
 */
class Pixel4DWallpaper : WallpaperService() {

    override fun onCreateEngine(): Engine = Pixel4DEngine()

    inner class Pixel4DEngine : Engine() {
        private var surfaceView: Pixel4DSurfaceView? = null
        private var renderer: Renderer4D? = null
        private var sensorListener: MySensorEventListener? = null
        // Ignored until the first view exists, because onSurfaceCreated builds from whatever theme
        // is active by then.
        private val themeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (surfaceView != null) showActiveTheme(true)
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            // Registered on the application context as not exported, so broadcasts from other apps
            // do not reach it. onDestroy unregisters it from the same context.
            ContextCompat.registerReceiver(
                applicationContext, themeReceiver,
                IntentFilter(StringDecoder.decodeString("")), ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // If restoring still leaves no active theme, showActiveTheme returns without drawing.
            if (GlobalSettings.getSettingsObject().activeTheme == null) {
                WallpaperThemeUtils.restoreSavedTheme(applicationContext)
            }
            showActiveTheme(false)
        }

        // Builds a view and renderer for the active theme in place of the old ones; [onLiveSurface]: the engine's
        // surface exists already (a new theme while shown), so the new view is told of it here
        private fun showActiveTheme(onLiveSurface: Boolean) {
            val settings = GlobalSettings.getSettingsObject()
            val theme = settings.activeTheme ?: return
            // The old view and renderer are released first, so the old GL thread stops using the
            // engine's surface before a new one starts.
            surfaceView?.release()
            renderer?.release()
            val newRenderer = Renderer4D(applicationContext, RenderSetup.create(settings.activeRender, theme))
            // startSensor stops the previous listener first, so a theme switch does not leave two
            // listeners running.
            newRenderer.setSensorListener(startSensor())
            renderer = newRenderer
            surfaceView = Pixel4DSurfaceView(applicationContext).apply {
                // An OpenGL ES 2.0 context is requested before setRenderer, as GLSurfaceView
                // requires.
                setEGLContextClientVersion(2)
                setRenderer(newRenderer)
                // A view built while the surface already exists missed its surfaceCreated, so it
                // gets both callbacks here with the current frame size. For example, a 1080x2340
                // frame gives surfaceChanged(holder, 0, 1080, 2340).
                if (onLiveSurface && surfaceHolder.surface?.isValid == true) {
                    val frame = surfaceHolder.surfaceFrame
                    surfaceCreated(surfaceHolder)
                    surfaceChanged(surfaceHolder, 0, frame.width(), frame.height())
                }
                // A view built while the wallpaper is hidden starts paused, matching what
                // onVisibilityChanged would have done.
                if (!isVisible) onPause()
            }
        }

        private fun startSensor(): MySensorEventListener? {
            sensorListener?.stop()
            val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val support = SensorSupport(sensorManager)
            // The gyroscope is preferred, then the accelerometer. With neither, null is handed to
            // the renderer.
            sensorListener = when {
                support.hasGyroscope() -> GyroSensorListener(sensorManager, applicationContext)
                support.hasAccelerometer() -> AccelSensorListener(sensorManager, applicationContext)
                else -> null
            }
            // Started only when visible; otherwise onVisibilityChanged starts it later.
            if (isVisible) sensorListener?.start()
            return sensorListener
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                sensorListener?.start()
                surfaceView?.onResume()
            } else {
                sensorListener?.stop()
                surfaceView?.onPause()
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            // Matches the registration in onCreate on the same application context.
            applicationContext.unregisterReceiver(themeReceiver)
            sensorListener?.stop()
            renderer?.release()
            surfaceView?.release()
        }

        // 画在壁纸引擎的 surface 上
        inner class Pixel4DSurfaceView(context: Context?) : GLSurfaceView(context) {
            /**
             * Returns the engine's surface holder, so the GL view draws onto the wallpaper surface
             * instead of a window surface of its own.
             */
            override fun getHolder(): SurfaceHolder = surfaceHolder

            /** Stops the view's GL thread and its use of the engine's surface. */
            fun release() {
                // Removing the callback first keeps later holder events from reaching the released
                // view.
                surfaceHolder.removeCallback(this)
                // Called directly because this view is never added to a window; in GLSurfaceView
                // this stops the render thread.
                onDetachedFromWindow()
            }
        }
    }
}
