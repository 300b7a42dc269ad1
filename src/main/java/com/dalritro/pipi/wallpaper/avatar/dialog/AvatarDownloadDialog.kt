/*
 * Shows a centered popup with an avatar preview and a download button; tapping the button sends a
 * tracking event and passes true to the caller's listener, while the close icon only dismisses.
 * Every view lookup goes through findCachedView, which stores findViewById results in viewCache
 * until onDismiss clears it. The companion show method dismisses any dialog it still references
 * before building and showing a new one, so at most one shown through it stays tracked. Back press
 * and outside taps do not close the popup.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import java.lang.ref.WeakReference
import unnamed.AppConfig
import unnamed.AppStateManager
import unnamed.ValueListener
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.StringDecoder

/**
 * The mode value sets the preview card's corner radius: 0 gives 12dp and any other value gives
 * 178dp.
 */
@SuppressLint("ViewConstructor")
class AvatarDownloadDialog(context: Context, private val bean: AvatarBean, private val helper: EventHelper, private val mode: Int,private val callback: ValueListener<Boolean>) : BaseCenterPopupView(context) {
    // Views already looked up, keyed by id
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()


    /**
     * Wires the click handlers, loads bean.previewImage into ivAvatar, and styles the button: the
     * VIP tag icon when execVipFeatures is 1, otherwise the ad tag. Logged-out users get
     * bg_common_button_c35, and logged-in users get a background chosen by AppConfig.channel.
     */
    override fun initViews() {
        super.initViews()
        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener(::onCloseClick)
        // Taps within 800 ms of an accepted tap are ignored, so a quick double tap fires
        // onDownloadClick and the listener once.
        ClickUtils.applySingleDebouncing(findCachedView(R.id.btnDownload) as AddWidgetButton, 800L, ::onDownloadClick)
        Glide.with(context)
                .load(bean.previewImage ?: "")
                .into(findCachedView(R.id.cdAvatar).let { findCachedView(R.id.ivAvatar) as ImageView })
        (findCachedView(R.id.cdAvatar) as CardView).radius = if (mode == 0) getDimenPixelSize(context,R.dimen.pipi_dp_12).toFloat() else getDimenPixelSize(context,R.dimen.pipi_dp_178).toFloat()
        (findCachedView(R.id.btnDownload) as AddWidgetButton).setIcon(if (bean.execVipFeatures == 1) R.mipmap.ic_avatar_vip_tag else R.mipmap.ic_avatar_ad_tag)
        (findCachedView(R.id.btnDownload) as AddWidgetButton).setBackgroundResource(if (AppStateManager.isUserLoggedIn()) { if (AppConfig.channel == StringDecoder.decode("")) R.mipmap.bg_dialog_avatar_fragment_btn_download else R.drawable.bg_common_button_c35_nature } else R.drawable.bg_common_button_c35)
    }


    /**
     * The event carries helper.objectId and the exec id, which falls back to an empty string when
     * helper.bean is null.
     */
    override fun reportExposure() {
        super.reportExposure()
        val tracker = EventTracker
        tracker.trackEvent(StringDecoder.decode(""),
                tracker.buildEventJson(StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        cominghur2 = StringDecoder.decode(""),
                        cominghur3 = helper.objectId,
                        cominghur4 = helper.bean?.execId ?: "",
                        cominghur5 = StringDecoder.decode(if (helper.bean?.execVipFeatures == 1) "" else "")))
    }


    override fun getImplLayoutId(): Int  = R.layout.dialog_avatar_download


    /**
     * Dropping the cached views here means a closed dialog keeps no references to its view tree.
     */
    override fun onDismiss() {
        viewCache.clear()
    }


    /**
     * Only non-null lookups are cached, so an id that is absent is searched again on the next
     * call.
     */
    override fun findCachedView(id: Int): View? {
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }


    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") v: View?){
        dismiss()
    }


    /**
     * The dialog does not dismiss itself after this call.
     */
    private fun onDownloadClick(@Suppress("UNUSED_PARAMETER") v: View?){
        val tracker = EventTracker
        tracker.trackEvent(
                StringDecoder.decode(""),
                tracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        helper.objectId,
                        helper.bean?.execId ?: "",
                        cominghur7 = StringDecoder.decode(if (helper.bean?.execVipFeatures == 1) "" else ""),
                )
        )
        callback.call(true)
    }


    companion object{
        // Dialog currently shown, if any
        private var currentDialog: WeakReference<AvatarDownloadDialog>? = null


        fun show(context: Context, bean: AvatarBean, helper: EventHelper, mode: Int,callback: ValueListener<Boolean>){
            // Replaces a still-referenced earlier dialog instead of stacking a second one on top.
            if (currentDialog != null) dismissCurrent()
            val dialog = AvatarDownloadDialog(context,bean, helper, mode, callback)
            XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(dialog
                    ).show()
            // A weak reference lets a dismissed dialog be garbage collected even though the
            // companion still holds this field.
            currentDialog = WeakReference(dialog)
        }


        fun dismissCurrent(){
            // get() returns null once the dialog has been collected, and in that case nothing is
            // dismissed.
            currentDialog?.get()?.dismiss()
            currentDialog = null
        }
    }
}
