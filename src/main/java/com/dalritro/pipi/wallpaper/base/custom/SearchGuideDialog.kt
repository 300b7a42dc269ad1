/*
 * Bottom popup that points the user to search. Each show records a tracking event. The close
 * button records an event and dismisses, and the go-search button records an event, starts
 * SearchActivity from mContext, then dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity
import kotlinx.android.synthetic.main.dialog_search_guide.view.*
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 说明：搜索引导页
 */
class SearchGuideDialog(mContext: Context) : BaseBottomPopupView(mContext) {

    /**
     * Same context the popup was built with, kept for launching the activity.
     */
    var mContext: Context = mContext

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_guide
    }

    override fun onCreate() {
        super.onCreate()
        // Dismisses only; no navigation.
        imgClose.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            dismiss()

        }
        tvGoSearch.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
            )
            // The activity is started before dismiss, so the launch does not depend on the popup
            // still being shown.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // Logged on every show, not only the first.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur3 = StringDecoder.decode(""),
            )
        )
    }

}
