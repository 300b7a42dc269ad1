/*
 * Shows a full-screen, translucent overlay window that draws over other apps, using a view and
 * wallpaper video from ChargeManager. A client binds to get a ChargeBinder, calls showOverlay to
 * attach the view and removeChargeView to detach it. The state field makes repeated show calls add
 * only one view. On creation the service starts MyForegroundService with itself, and on destroy it
 * releases the latest binder, which removes any attached overlay.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.EventTracker
import unnamed.StringDecoder

class ChargeAnimServices : Service() {
    var mChargeBinder: ChargeBinder? = null

    /**
     * All overlay state lives here. Each onBind call creates a fresh binder, and mChargeBinder
     * keeps only the most recent one.
     */
    inner class ChargeBinder : Binder() {

        private val winManager by lazy { application.getSystemService(StringDecoder.decodeString("")) as WindowManager }

        private val wmParams by lazy {
            WindowManager.LayoutParams().apply {
                // From Android O (API 26) overlays must use TYPE_APPLICATION_OVERLAY; older
                // releases use TYPE_PHONE. Both need the draw-over-other-apps permission.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                format = PixelFormat.TRANSLUCENT
                // MATCH_PARENT in both directions makes the overlay cover the whole screen.
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        private var chargeView: ViewGroup? = null

        // 0: hidden, 1: showing
        private var state = 0

        var wallPaper: WallPaperBean? = null

        private fun isOverlayShowing(): Boolean {
            return state == 1
        }

        /**
         * Logs an event first, even when the overlay is already showing. state is set to 1 before
         * the view is created and added, and any exception from these steps is caught and ignored.
         */
        fun showOverlay() {
            try {
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        cominghur2 = StringDecoder.decodeString("")
                    )
                )
                if (isOverlayShowing()) {
                    return
                }
                state = 1
                chargeView = ChargeManager.instance.createFloatView(applicationContext)
                winManager.addView(chargeView, wmParams)
                ChargeManager.instance.setWallPaperVideo(application)
            }catch (e:Exception){

            }
        }

        /**
         * Hides the view and then detaches it from the window manager. When no view is attached,
         * it only resets state to hidden.
         */
        fun removeChargeView() {
            chargeView?.visibility = View.GONE
            chargeView?.let {
                winManager.removeView(it)
            }
            chargeView = null
            state = 0
        }

        fun isIdle(): Boolean {
            return state == 0
        }

        /**
         * Gives the bound client the enclosing service instance.
         */
        fun getService(): ChargeAnimServices {
            return this@ChargeAnimServices
        }

        fun release() {
            removeChargeView()
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        mChargeBinder = ChargeBinder()
        return mChargeBinder
    }

    /**
     * No start handling of its own; it returns the default result from Service.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mChargeBinder?.release()
    }

}
