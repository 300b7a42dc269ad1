/*
 * Ad listener placed in front of a detail-page download; it reports ad events with the wallpaper
 * type, the current category and the page tag. Both a loaded and a failed ad continue to
 * BaseDetailAdapter.downloadWithCategory, so the download runs whether or not the ad appears.
 * Exposure only reports, except that on a special channel with type 0 it also loads and shows one
 * further ad slot. Failure and dismissal ask AppStateManager to fetch the app config again.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdListenerAdapter
import unnamed.AdSlotPresenter
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.PageTagResolver
import unnamed.StringDecoder

/**
 * BaseDetailAdapter 广告监听器6（带类目信息的下载广告回调）
 */
internal class DetailCategoryDownloadAdListener(
    private val adapter: BaseDetailAdapter,
    private val helper: BaseViewHolder,
    private val wallpaper: WallPaperBean
) : AdListenerAdapter() {
    override fun onAdLoaded(pair: AdSlotPresenter) {
        // The event carries one of two decoded labels for wallpaper type 0 or 1, or an empty
        // string for any other type. It also carries the category name, or an empty string when
        // DetailPresenter has none, and the info of the adapter activity's page tag.
        EventTracker.trackEvent(StringDecoder.decodeString(""),
            EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                when (adapter.wallpaperType) {
                    0 -> StringDecoder.decodeString("")
                    1 -> StringDecoder.decodeString("")
                    else -> ""
                }, 0, DetailPresenter.currentCategory()?.name ?: "",
                PageTagResolver.getPageTag(adapter.activity).info))
        // The download starts as soon as the ad loads, without waiting for exposure or dismissal.
        BaseDetailAdapter.downloadWithCategory(adapter, helper, wallpaper)
    }

    override fun onAdExposed(pair: AdSlotPresenter) {
        // Same event shape as on load, but with null in the third field.
        EventTracker.trackEvent(StringDecoder.decodeString(""),
            EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                null, StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                when (adapter.wallpaperType) {
                    0 -> StringDecoder.decodeString("")
                    1 -> StringDecoder.decodeString("")
                    else -> ""
                }, 0, DetailPresenter.currentCategory()?.name ?: "",
                PageTagResolver.getPageTag(adapter.activity).info))
        // Slot AD_22020 is forced to load and shows itself once loaded, on the top activity rather
        // than the adapter's.
        if (AdManager.isSpecialChannel() && adapter.wallpaperType == 0) {
            AdSlotPresenter.Builder(AdTag.AD_22020)
                .enableForceLoad()
                .enableShowWhenLoaded()
                .build()
                .load(ActivityUtils.getTopActivity())
        }
    }

    override fun onAdFailed(pair: AdSlotPresenter) {
        AppStateManager.fetchAppConfig()
        // Failure takes the same path as a loaded ad, so a missing ad never blocks the download.
        BaseDetailAdapter.downloadWithCategory(adapter, helper, wallpaper)
    }

    override fun onAdDismissed(pair: AdSlotPresenter) {
        // Dismissal does not download again, because that already happened on load.
        AppStateManager.fetchAppConfig()
    }
}
