/*
 * Shows a full-screen overlay carrying a permission message. The companion keeps track of the
 * overlay it last opened. show closes that one first, then opens a new overlay with no shadow and
 * no animation and records it. The record is a weak reference, so the companion does not hold the
 * dialog strongly.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import com.lxj.xpopup.XPopup
import android.content.Context

import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.layout_permission_warning_dialog.view.*


/**
 * 描述：权限遮罩Dialog
 */
class PermissionHintDialog(context: Context, info: String) : BaseFullScreenPopupView(context) {
    var mContext: Context = context
    var info: String = info

    override fun onCreate() {
        super.onCreate()
        tvMessage.text = info
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_warning_dialog
    }

    companion object {
        /**
         * This is null before the first show and after dismiss. The referent can also be cleared
         * by garbage collection.
         */
        private var currentInstance: WeakReference<PermissionHintDialog?>? = null
        fun show(context: Context, info: String) {
            dismiss()
            val dialog = PermissionHintDialog(context,info)
            XPopup.Builder(context)
                    .shadowBgColor(0)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asCustom(dialog)
                    .show();
                    // The record is made after show() has been called on the popup.
                    currentInstance = WeakReference(dialog)
        }

        fun dismiss() {
            if (currentInstance != null) {
                // get() returns null once the dialog has been collected, and then there is nothing
                // to close.
                val dialog: PermissionHintDialog? = currentInstance!!.get()
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
            // Cleared in every case, so a repeated dismiss does nothing.
            currentInstance = null
        }
    }

    init {
        mContext = context
        this.info = info
    }
}
