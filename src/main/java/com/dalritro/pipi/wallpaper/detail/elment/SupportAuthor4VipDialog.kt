/*
 * A bottom popup that shows an author photo and a VIP grant button, driven by the supplied
 * EventHelper. On create it registers itself in WallPaperModuleHelper through a weak reference,
 * and onDestroy clears it again. The close and grant buttons each log an event, and onShow logs
 * one that carries the item's execId. Only close dismisses; grant opens the VIP page while the
 * popup stays up.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringDecoder
import unnamed.VipRouter

class SupportAuthor4VipDialog(
    var mContext: Context,
    var eventHelper: EventHelper,
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_support_author_for_vip
    }

    override fun onCreate() {
        super.onCreate()
        // The weak reference lets the helper reach this popup without keeping it in memory after
        // it is gone.
        WallPaperModuleHelper.setPopupViewRef(WeakReference(this))

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decode(""),
                    cominghur1 = StringDecoder.decode(""),
                    cominghur2 = StringDecoder.decode(""),
                    cominghur3 = StringDecoder.decode("")
                ))
            dismiss()
        }

        // If bean, execAuthorPhoto or headUrl is null, Glide is never called and the image view
        // keeps its layout default. Otherwise the placeholder shows while the photo loads.
        eventHelper.bean?.execAuthorPhoto?.headUrl?.let {
            Glide.with(context).load(it).placeholder(R.mipmap.img_dialog_author).into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
        }
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decode(""),
                    cominghur1 = StringDecoder.decode(""),
                    cominghur2 = StringDecoder.decode(""),
                    cominghur3 = StringDecoder.decode("")
                ))
            // There is no dismiss here, so the popup remains underneath the VIP page.
            VipRouter.openVipPage(mContext, eventHelper)
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decode(""),
                cominghur1 = StringDecoder.decode(""),
                cominghur2 = StringDecoder.decode(""),
                cominghur3 = (eventHelper.bean?.execId ?: "")
            )
        )
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This passes null in place of the reference registered in onCreate, so the helper does
        // not keep pointing at a destroyed popup.
        WallPaperModuleHelper.setPopupViewRef(null)
    }
}
