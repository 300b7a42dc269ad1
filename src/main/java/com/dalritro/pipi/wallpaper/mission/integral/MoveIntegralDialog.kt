/*
 * Shows a full-screen popup that reports an exposure event when it is created and offers two image
 * buttons. The exchange button opens a web page through IntegralDialogHelper and then closes the
 * popup. The close button only closes it. Each tap is tracked before its action runs.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.IntegralDialogHelper
import unnamed.StringDecoder

/**
 * 积分转移弹窗
 */
class MoveIntegralDialog(mContext: Activity) : BaseFullScreenPopupView(mContext) {

    var mContext = mContext

    override fun onCreate() {
        super.onCreate()
        // The exposure event is sent before the listeners are bound, once for each onCreate.
        reportExposure()
        bindClickListeners()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_move_integral
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.exchange).setOnClickListener { view ->
            trackClick(StringDecoder.decode(""))
            // Passes the application context rather than the Activity itself to the helper.
            IntegralDialogHelper.openWebPage(mContext.applicationContext)
            dismiss()
        }
        findViewById<ImageView?>(R.id.close)!!.setOnClickListener { view ->
            trackClick(StringDecoder.decode(""))
            dismiss()
        }
    }

    private fun reportExposure() {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur2 = StringDecoder.decode("")
            )
        )
    }

    /**
     * Sends a click event whose third field is the caller's clickParam; all other fields are
     * decoded constants.
     */
    private fun trackClick(clickParam: String) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                clickParam,
                StringDecoder.decode("")
            )
        )
    }
}
