/*
 * Builds, shows and returns an XPopup loading popup that uses the QR-code loading layout in place
 * of the library's default one.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import com.lxj.xpopup.XPopup
import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class QRCodeLoadingDialog(context: Context) : BaseCenterPopupView(context) {

    companion object {

        /**
         * Callers get the popup already visible and have to dismiss it themselves.
         */
        fun createLoadingPopup(context: Context): LoadingPopupView {
            return XPopup.Builder(context).asLoading("", R.layout.dialog_qr_code_loading).apply { show() }
        }
    }
}
