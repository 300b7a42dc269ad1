/*
 * Shows a full-screen guide popup whose image opens HotSubjectWallpaperListAct, and records
 * tracking events when it is shown, tapped and dismissed. The showAd4GuideDismiss flag links the
 * tap handler to onDismiss. A tap clears the flag, so that dismissal skips both the dismissal
 * event and the close callback. Closing by the close view or by any other dismiss call leaves the
 * flag true and notifies the callback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import kotlinx.android.synthetic.main.guide_look_video_bell.view.*
import unnamed.EventTracker
import unnamed.StringDecoder

//视频铃声弹框
class GuideVideoBellDialog(context: Context, var callback: CloseCallback? = null) :
    BaseFullScreenPopupView(context) {
    var mContext = context
    /**
     * Stays true unless the image is tapped. onDismiss reads it to choose between a plain close
     * and a navigation close.
     */
    var showAd4GuideDismiss = true

    /**
     * Notified from onDismiss, and only when the popup closes without the image tap.
     */
    interface CloseCallback {
        fun close()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_video_bell
    }

    override fun onCreate() {
        super.onCreate()
        // Dismisses with the flag still true, so the dismissal event and callback follow.
        closeView.setOnClickListener {
            dismiss()
        }
        imgVideoBell.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )

            mContext.startActivity(Intent(mContext, HotSubjectWallpaperListAct::class.java))

            // Must be cleared before dismiss() so that onDismiss sees false. Swapping the two
            // lines would notify the callback even though the user navigated away.
            showAd4GuideDismiss = false
            dismiss()
        }
    }


    override fun onShow() {
        super.onShow()
        // Records a tracking event each time the popup is shown.
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                cominghur3 = StringDecoder.decodeString("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
            // The callback is optional. When it is null, only the event is recorded.
            callback?.apply {
                close()
            }
        }
    }

}
