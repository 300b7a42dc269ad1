package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager

/**
 * Holds the desktop island overlay: [DesktopIslandBinder.refresh] shows it (the island picture, which lets
 * touches through, and the clickable island on top), [DesktopIslandBinder.notifyUpdate] takes it away.
 */
class DesktopIslandServices : Service() {

    inner class DesktopIslandBinder : Binder() {

        private val winManager by lazy { getSystemService(WINDOW_SERVICE) as WindowManager }

        private val views = ArrayList<View>()

        fun isShowing(): Boolean = views.isNotEmpty()

        fun refresh() {
            if (isShowing()) return
            addOverlay(DesktopIslandManager.createFloatView(this@DesktopIslandServices), false)
            addOverlay(DesktopIslandManager.createIslandView(this@DesktopIslandServices), true)
        }

        fun notifyUpdate() {
            views.forEach { winManager.removeView(it) }
            views.clear()
        }

        private fun addOverlay(view: View, touchable: Boolean) {
            val params = WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    (if (touchable) 0 else WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                format = PixelFormat.TRANSLUCENT
                gravity = Gravity.TOP or Gravity.START
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            try {
                winManager.addView(view, params)
                views.add(view)
            } catch (e: Exception) {
            }
        }
    }

    private var binder: DesktopIslandBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = DesktopIslandBinder()
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.notifyUpdate()
    }
}
