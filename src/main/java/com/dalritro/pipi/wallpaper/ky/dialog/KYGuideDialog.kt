/*
 * Shows a full-screen guide from the guide_ku_yin layout. closeView just dismisses it, while
 * tapping imgVideo first starts WebViewActivity with the stored context and then dismisses. Views
 * fetched through findCachedView stay cached until onDestroy.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.guide_ku_yin.view.*

/**
 * 酷音
 * 引导页
 */
class KYGuideDialog constructor(var mContext: Context) : BaseFullScreenPopupView(mContext) {
    private val views = mutableMapOf<Int, View>()

    interface CloseListener {
        fun close()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_ku_yin
    }

    override fun onCreate() {
        super.onCreate()

        closeView.setOnClickListener {
            dismiss()
        }
        (findCachedView(R.id.imgVideo) as ImageView).setOnClickListener {
            // The web page is launched before dismiss, so the guide closes only after the activity
            // start has been requested.
            WebViewActivity.start(mContext)
            dismiss()
        }
    }
    override fun onDestroy() {
        views.clear()
    }

    fun setShowAd4GuideDismiss(show: Boolean) {
        // This flag is only stored here and read back by getShowAd4GuideDismiss; it stays true if
        // never set.
        showAd4GuideDismiss = show
    }
    fun getShowAd4GuideDismiss() = showAd4GuideDismiss
    private var showAd4GuideDismiss = true

    /**
     * 查找控件，并缓存控件
     */
    override fun findCachedView(id: Int): View? {
        var realView: View? = views[id]
        if (realView == null) {
            // Ids absent from the layout give null and are not cached, so later calls search
            // again.
            realView = findViewById(id)
            if (realView == null) {
                return null
            } else {
                views[id] = realView
            }
        }
        return realView
    }
}
