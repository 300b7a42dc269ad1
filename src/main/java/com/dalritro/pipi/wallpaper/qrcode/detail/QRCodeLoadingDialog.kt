package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import com.lxj.xpopup.impl.LoadingPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogBuilder

class QRCodeLoadingDialog(context: Context) : BaseCenterPopupView(context) {

    companion object {

        fun createLoadingPopup(context: Context): LoadingPopupView {
            return DialogBuilder.Builder(context).create("", R.layout.dialog_qr_code_loading).apply { show() }
        }
    }
}
