/*
 * Same flow as the download ad listener, but for saving: a loaded ad and a failed ad both lead to
 * BaseDetailAdapter.continueSave with this holder and wallpaper. Load and exposure each send one
 * tracking event, labelled for wallpaper type 0 or 1 and empty for other types. Failure and
 * dismissal refresh the app config, and dismissal does not save a second time.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListenerAdapter
import unnamed.AdSlotPresenter
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * BaseDetailAdapter 广告监听器7（保存广告回调）
 */
internal class DetailSaveAdListener(
    private val adapter: BaseDetailAdapter,
    private val helper: BaseViewHolder,
    private val wallpaper: WallPaperBean
) : AdListenerAdapter() {
    override fun onAdLoaded(pair: AdSlotPresenter) {
        EventTracker.trackEvent(StringDecoder.decodeString(""),
            EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                when (adapter.wallpaperType) {
                    // The label is read from adapter.wallpaperType at event time, not at
                    // construction.
                    0 -> StringDecoder.decodeString("")
                    1 -> StringDecoder.decodeString("")
                    else -> ""
                }))
        // The save continues on load, without waiting for exposure or dismissal.
        BaseDetailAdapter.continueSave(adapter, helper, wallpaper)
    }

    override fun onAdExposed(pair: AdSlotPresenter) {
        EventTracker.trackEvent(StringDecoder.decodeString(""),
            EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                null, StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                when (adapter.wallpaperType) {
                    0 -> StringDecoder.decodeString("")
                    1 -> StringDecoder.decodeString("")
                    else -> ""
                }))
    }

    override fun onAdFailed(pair: AdSlotPresenter) {
        AppStateManager.fetchAppConfig()
        // Failure also saves, so a missing ad never blocks the save.
        BaseDetailAdapter.continueSave(adapter, helper, wallpaper)
    }

    override fun onAdDismissed(pair: AdSlotPresenter) {
        AppStateManager.fetchAppConfig()
    }
}
