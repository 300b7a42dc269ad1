/*
 * Full-screen guide popup that plays a finger animation over the charge-animation entry. It closes
 * after three seconds, on a background tap, or on a tap on ivCharge, which first calls the
 * listener's onConfirm.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

@SuppressLint("ViewConstructor")
class GuideSetChargeAnim4VideoCommunityDialog(context: Context, var callback: ChargeAnimListener? = null) :
    BaseFullScreenPopupView(context) {

    private var mContext: Context = context

    override fun getImplLayoutId(): Int = R.layout.guide_set_charge_anim_for_video_community

    fun getMContext(): Context = mContext
    fun setMContext(context: Context) {
        mContext = context
    }

    override fun onCreate() {
        super.onCreate()

        val fingerView = findViewById<ImageView>(R.id.imgChargeGuideFinger)
        // The finger is made visible before its animation starts, so the animation can be seen.
        fingerView?.visibility = View.VISIBLE

        val fingerAnim = AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        findViewById<ImageView>(R.id.imgChargeGuideFinger).startAnimation(fingerAnim)

        contentView.setOnClickListener { v ->
            dismiss()
        }

        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { v ->
            val callback = callback
            // Copying the var property into a local lets the null check smart-cast it to a
            // non-null listener.
            if (callback != null) {
                callback.onConfirm()
            }
            dismiss()
        }

        // 3 秒后自动关闭
        fingerView?.postDelayed(Runnable {
            // The isShow check avoids a second dismiss when the user already closed the popup
            // within the three seconds.
            if (isShow) dismiss()
        }, 3000)
    }

    interface ChargeAnimListener {
        fun onResult(result: Int)
        fun onConfirm()
    }
}
