/*
 * Bottom popup that asks the user to open VIP for a theme. On creation it fills in the author's
 * avatar and name from the theme, then wires two buttons. Close only dismisses. The grant button
 * opens the VIP page with the dialog's context and then dismisses.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper

import de.hdodenhof.circleimageview.CircleImageView

import com.bumptech.glide.Glide
import unnamed.VipRouter

class OpenVip4ThemeDialog(var mContext: Context,
                          var themeBean: ThemeBean
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_vip_for_theme
    }

    override fun onCreate() {
        super.onCreate()
        // With no author, both the avatar and name views keep their layout defaults; each field is
        // also skipped separately when null.
        themeBean.author?.let { author ->
            author.headUrl?.let { url ->
                Glide.with(mContext).load(url).into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
            }
            author.name?.let { name ->
                findViewById<TextView>(R.id.tvAuthorName).text = name
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(this, it) }
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener { onGrantVipClick(this, it) }
    }

    private fun onCloseClick(dialog: OpenVip4ThemeDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * The VIP page is opened before dismissing, using the context passed in at construction.
     */
    private fun onGrantVipClick(dialog: OpenVip4ThemeDialog, view: View) {
        VipRouter.openVipPage(dialog.mContext, EventHelper())
        dialog.dismiss()
    }

}
