/*
 * Centered popup shown after a wallpaper download that shows an optional hint, loads a feed ad
 * into its own container and logs analytics events on show, confirm and close. Creating it
 * decrements a set count in WallPaperModuleHelper before any view work. belongType selects both
 * the ad slot identifier and a label in the show event, and wallPaperBean only supplies an id for
 * that event. withHintInfo must be called before the popup is created, since onCreate reads
 * hintInfo once.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringDecoder

class DownloadSuccessHintDialog(
    var myContext: Activity,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseCenterPopupView(myContext) {

    /**
     * 设置提示语
     */
    var hintInfo = ""
    /**
     * Chainable setter; an empty string hides the hint view instead of showing blank text.
     */
    fun withHintInfo(info: String): DownloadSuccessHintDialog {
        hintInfo = info
        return this
    }

    override fun onCreate() {
        super.onCreate()

        // Sits outside the try, so the count changes on every creation even if the view setup
        // below throws.
        WallPaperModuleHelper.decrementSetCount()

        // Any exception while binding views or starting the ad load is caught and ignored, so the
        // steps after the failing one are skipped.
        try {
            if (TextUtils.isEmpty(hintInfo)) {
                findViewById<TextView>(R.id.tvDownloadHintInfo)
                    .visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tvDownloadHintInfo)
                    .visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvDownloadHintInfo)
                    .text = hintInfo
            }


            findViewById<TextView>(R.id.tvDownloadSure)
                .setOnClickListener {
                    // Logs the event before dismissing, so tracking is sent on the same tap that
                    // closes the popup.
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    dismiss()
                }

            findViewById<ImageView>(R.id.imgDownloadClose)
                .setOnClickListener {
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    dismiss()
                }

            AdSlotPresenter.Builder(
                StringDecoder.decode(if (belongType == 0) "" else ""),
                StringDecoder.decode(""),
                AdType.FLOW
            )
                .enableShowWhenLoaded()
                .withAdView(
                    AdSlotState().apply {
                        setContainer(findViewById<FrameLayout>(R.id.flDownloadAd))
                    }
                )
                .build()
                .load(myContext)
        } catch (e: Exception) {

        }

    }

    override fun onShow() {
        super.onShow()

        // The event carries the current category name, the wallpaper id and the user's sex,
        // falling back to empty strings when the category or the bean is null.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur2 = StringDecoder.decode(""),
                cominghur3 = DetailPresenter.currentCategory()?.name ?: "",
                cominghur4 = (wallPaperBean?.id ?: "").toString(),
                cominghur5 = AppStateManager.getUserSex().toString(),
                cominghur7 = when (belongType) {
                    // belongType 0 and 1 map to separate decoded labels; any other value sends an
                    // empty string.
                    0 -> {
                        StringDecoder.decode("")
                    }
                    1 -> {
                        StringDecoder.decode("")
                    }
                    else -> {
                        ""
                    }
                }
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_download_success_hint
    }
}
