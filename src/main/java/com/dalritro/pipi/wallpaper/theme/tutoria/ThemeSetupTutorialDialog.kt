/*
 * Shows a centered popup explaining theme setup. The close icon only dismisses it, while the
 * confirm button dismisses it and then opens the theme screen through ActivityNavigator using the
 * stored context.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ActivityNavigator

class ThemeSetupTutorialDialog(var mContext: Context) : BaseCenterPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
            ActivityNavigator.showTheme(mContext)
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_theme_setup_tutorial
}
