/*
 * Shows a centered popup from the dialog_avatar_download_success layout whose close icon and
 * confirm button both simply dismiss it. On exposure it sends a tracking event tagged with the
 * helper's object id and exec id. Views are looked up through findCachedView, which memoizes
 * findViewById results in viewCache until onDismiss clears them.
 */
package com.dalritro.pipi.wallpaper.avatar.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringDecoder

class AvatarDownloadSuccessDialog(context: Context, private val helper: EventHelper) : BaseCenterPopupView(context) {
    // Views already looked up, keyed by id
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()


    /**
     * The confirm button background is bg_common_button_c35_nature for logged-in users and
     * bg_common_button_c35 otherwise.
     */
    override fun initViews() {
        (findCachedView(R.id.ivClose) as ImageView).setOnClickListener(::onCloseClick)
        (findCachedView(R.id.tvConfirm) as TextView).setOnClickListener(::onConfirmClick)
        (findCachedView(R.id.tvConfirm) as TextView).setBackgroundResource(if (AppStateManager.isUserLoggedIn()) R.drawable.bg_common_button_c35_nature else R.drawable.bg_common_button_c35)
    }


    /**
     * The exec id falls back to an empty string when helper.bean is null.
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


    override fun getImplLayoutId(): Int  = R.layout.dialog_avatar_download_success


    override fun onDismiss() {
        viewCache.clear()
    }


    /**
     * Only views that are found are cached, so a missing id is searched again on every call.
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
     * Confirm does the same as close and reports nothing.
     */
    private fun onConfirmClick(@Suppress("UNUSED_PARAMETER") v: View?){
        dismiss()
    }
}
