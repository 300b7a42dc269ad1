/*
 * Full-screen popup that, on creation, passes its flAdRoot frame to the assigned ad presenter for
 * display. The presenter must be set through setAdLoader or setAdLoaderNonNull before onCreate
 * runs. If it is still null, nothing is shown.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.app.Activity
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AdSlotPresenter
import unnamed.AdSlotState

class AdContainerDialog(mActivity: Activity) : BaseFullScreenPopupView(mActivity) {
    var mActivity: Activity

    init {
        this.mActivity = mActivity
    }

    override fun onCreate() {
        super.onCreate()

        val slotState = AdSlotState()
        // The slot state carries the container view that showAd receives together with the
        // activity.
        slotState.container = findViewById<FrameLayout>(R.id.flAdRoot)

        adLoader?.showAd(mActivity, slotState)
    }


    private var adLoader: AdSlotPresenter? = null
    fun getAdLoader(): AdSlotPresenter? {
        return adLoader
    }

    fun setAdLoader(il: AdSlotPresenter?) {
        adLoader = il
    }

    fun setAdLoaderNonNull(il: AdSlotPresenter) {
        adLoader = il
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_screen_ad_container
    }
}
