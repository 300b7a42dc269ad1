/*
 * Shows a centered hint before the first wallpaper set. The close icon only dismisses it. The
 * confirm text dismisses it and then notifies the optional listener, which callers attach with the
 * chainable withClickListener.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 首次设置壁纸的提示框dialog
 */
class FirstSetWallpaperDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    var clickListener: ClickListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_first_set_wallpaper_hint
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgFirstSetWallPaperClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvFirstSetWallPaperSure).setOnClickListener {
            dismiss()
            // The callback runs after dismiss. With no listener set, confirm behaves the same as
            // close.
            clickListener?.onSureClick()
        }
    }

    fun withClickListener(listener: ClickListener): FirstSetWallpaperDialog {
        clickListener = listener
        return this
    }

    interface ClickListener {
        fun onSureClick()
    }
}
