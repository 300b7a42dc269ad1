/*
 * Presents a centered popup asking the user to confirm using a multi-category wallpaper. The
 * companion Launcher builds it through XPopup with back-press and outside-touch dismissal turned
 * off, so only its three buttons close it. The close icon and the cancel text both run
 * closeCallBack, and the apply text runs useCallback. In each case the callback runs before
 * dismiss.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ZeroArgFunction

class MakeSure4UseMulticlassWallpaperDialog(
    var activity: Activity,
    var closeCallBack: ZeroArgFunction<Unit>,
    var useCallback: ZeroArgFunction<Unit>
) :

    BaseCenterPopupView(activity) {

    override fun getMaxWidth(): Int {
        // The width cap is the screen width minus 48dp, which leaves about 24dp on each side. For
        // example, on a 1080px screen at density 3 this is 1080 - 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_use_multiclass_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            closeCallBack.invoke()
            dismiss()
        }

        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            useCallback.invoke()
            dismiss()
        }
    }

    companion object Launcher {
        fun show(activity: Activity, closeCallBack: ZeroArgFunction<Unit>, useCallback: ZeroArgFunction<Unit>) {
            XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(MakeSure4UseMulticlassWallpaperDialog(activity, closeCallBack, useCallback))
                .show()
        }
    }

}
