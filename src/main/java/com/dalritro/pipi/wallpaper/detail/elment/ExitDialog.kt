/*
 * Centered exit confirmation popup: the close icon and cancel button only dismiss it, while the
 * exit button finishes every activity the app holds. When isShowAd is true, which is the default,
 * onCreate also starts loading a feed ad into the flAd container.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.StringDecoder

class ExitDialog(
    var activity: Activity,
    var isShowAd:Boolean = true
) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                dismiss()
            }

        findViewById<TextView>(R.id.tvCancel)
            .setOnClickListener {
                dismiss()
            }

        findViewById<TextView>(R.id.tvExit)
            .setOnClickListener {
                // Nothing is dismissed first; finishing all activities also finishes the one this
                // popup is attached to.
                ActivityUtils.finishAllActivities()
            }

        // With false, no ad request is made and flAd stays as laid out.
        if(isShowAd){
            AdSlotPresenter.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                AdType.FLOW
            )
                .enableShowWhenLoaded()
                .withAdView(
                    AdSlotState().apply {
                        setContainer(findViewById<FrameLayout>(R.id.flAd))
                    }
                )
                .build()
                .load(activity)
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_exit_dialog
    }

    override fun getMaxWidth(): Int {
        // Caps width at screen width minus 64dp, e.g. 1080 - 192 = 888px at density 3.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

}
