/*
 * Full-screen popup that guides the user to set multiple wallpapers. The companion GuideHelper
 * keeps a shown flag in SPUtils preferences, so callers can check isShown() before calling show().
 * onShow writes that flag through markShown and reports a tracking event, so the flag is set once
 * the popup actually appears. Tapping the content only closes it, while tapping
 * ivSetMultiWallpaper runs setWallpaperCallback and then dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import com.lxj.xpopup.XPopup
import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.ZeroArgFunction

/**
 * 引导设置多壁纸弹窗
 */
class GuideSetMultiWallpaperDialog(context: Context, var setWallpaperCallback: ZeroArgFunction<Unit>) :
    BaseFullScreenPopupView(context) {

    var mContext: Context = context

    companion object GuideHelper {
        private val tag = StringDecoder.decode("")

        /**
         * Returns false while no flag has been stored, so the guide counts as unseen until onShow
         * has run at least once.
         */
        fun isShown(): Boolean {
            return SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)
        }

        /**
         * Does not consult isShown, so calling it repeatedly shows the guide each time unless the
         * caller checks first.
         */
        fun show(context: Context, callback: ZeroArgFunction<Unit>) {
            XPopup.Builder(context).asCustom(GuideSetMultiWallpaperDialog(context, callback)).show()
        }

        fun markShown() {
            SPUtils.getInstance().put(StringDecoder.decode(""), true)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.guide_set_multi_wallpaper

    override fun bindEvents() {
        super.bindEvents()
        contentView.setOnClickListener { onCloseClick() }
        contentView.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener { onSetWallpaperClick() }
    }

    private fun onCloseClick() {
        dismiss()
    }

    private fun onSetWallpaperClick() {
        // The caller's action runs before the popup closes; closing by tapping the content never
        // runs it.
        setWallpaperCallback.invoke()
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        GuideHelper.markShown()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur3 = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
