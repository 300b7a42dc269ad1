/*
 * Base activity for the VIP flow that shares one static eventHelper across all instances and posts
 * EventBus events based on its fromPage. Both back navigation and finishVipFlow check fromPage
 * before posting.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.NewUserGiftHelper
import unnamed.PageSource
import unnamed.StringDecoder
import unnamed.VipFlowFinishedEvent
import unnamed.VipFlowCallback

abstract class BaseVipActivity : BaseActivity(), VipFlowCallback {

    override fun onBackPressed() {
        if (eventHelper?.fromPage == PageTag.TRANSPARENT.des) {
            EventBus.getDefault().post(PageSource(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // eventHelper lives in the companion, so destroying any instance clears it for every other
        // instance.
        eventHelper = null
    }

    override fun finishVipFlow(barCode: Int) {
        // The gift is shown and the popup dismissed before finish closes this activity.
        NewUserGiftHelper.showNewUserGift()
        WallPaperModuleHelper.getPopupReference()?.get()?.dismiss()
        if (eventHelper?.fromPage == StringDecoder.decodeString("")) {
            EventBus.getDefault().post(VipFlowFinishedEvent())
        }
        finish()
    }

    companion object {
        var eventHelper: EventHelper? = null
    }
}
