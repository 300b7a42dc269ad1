/*
 * A centered, screen-wide popup that shows a red package first in a closed state and then, after
 * the open button is tapped, in an opened state. onCreate fills the amount and description from
 * redPackage and wires three buttons. Open switches views through showOpenState, while use and
 * close both dismiss the popup. Each tap sends a tracking event before acting. The
 * isCall2CloseDialog flag decides whether onDismiss reports close to the listener, and only the
 * use button clears it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import unnamed.EventTracker
import unnamed.StringDecoder

class RedPackageDialog(context: Context, mainCallback: RedPackageListener? = null, var redPackage: RedPackage?) : BaseCenterPopupView(context) {
    /**
     * Assigned from the constructor argument in init and may stay null, in which case dismissing
     * reports nothing.
     */
    var callback: RedPackageListener? = null
    // android.view.View has a field of this name: an assignment in init would go to that field
    var mContext: Context = context
    /**
     * Stays true for every dismissal except one started by the use button, so a close tap or any
     * other dismiss path still reports close.
     */
    var isCall2CloseDialog = true

    init {
        callback = mainCallback
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString("")
            )
        )
        // A null package or a null field shows as empty text, not as "null".
        findViewById<TextView>(R.id.tvPrice).setText(redPackage?.amount ?: "")
        findViewById<TextView>(R.id.tvHint).setText(redPackage?.redPackageDes ?: "")
        findViewById<LottieAnimationView>(R.id.imgOpen).setOnClickListener {
            onOpenClick(it)
        }
        findViewById<LottieAnimationView>(R.id.tvUse).setOnClickListener {
            onUseClick(it)
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun onCloseClick(view: View) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString(""),
                cominghur3 = StringDecoder.decodeString("")
            )
        )
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_red_package
    }

    private fun onOpenClick(view: View) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString(""),
                cominghur3 = StringDecoder.decodeString("")
            )
        )
        showOpenState()
    }

    /**
     * The max width and the popup width both return the screen width, so the popup spans the whole
     * screen horizontally.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    private fun showOpenState() {
        // The switch goes one way only: it hides the closed-state title, the open animation and
        // the hint, then shows the open-state title, the price row and the use button. Nothing in
        // this class restores the closed state.
        findViewById<ImageView>(R.id.imgCloseStateTitle).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgOpen).visibility = View.GONE
        findViewById<TextView>(R.id.tvHint).visibility = View.GONE
        findViewById<TextView>(R.id.tvOpenStateTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.tvUse).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rlRootView).setBackgroundResource(R.mipmap.open_state_red_package)
    }

    private fun onUseClick(view: View) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString(""),
                cominghur3 = StringDecoder.decodeString("")
            )
        )
        // Using the red package closes the dialog without notifying the close callback
        isCall2CloseDialog = false
        dismiss()
    }

    /**
     * The check runs on every dismissal, whatever caused it.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (isCall2CloseDialog) {
            if (callback != null) {
                callback!!.close()
            }
        }
    }

    /**
     * Of these three methods, this class only ever calls close.
     */
    interface RedPackageListener {
        fun onOpen()
        fun onUse()
        fun close()
    }
}
