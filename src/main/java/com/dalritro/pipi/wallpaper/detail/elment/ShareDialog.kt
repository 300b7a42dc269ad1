/*
 * A bottom sheet with two share icons and a cancel button. Each share icon passes the context and
 * a target index, 0 or 1, to ShareManager.share. Only cancel dismisses the sheet; the share taps
 * leave it open.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class ShareDialog(
    var mContext: Context,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun onCreate() {
        super.onCreate()
        // The index is the only thing that tells ShareManager which target was chosen, so swapping
        // the two values swaps the targets.
        findViewById<ImageView>(R.id.imgShareWxChat).setOnClickListener {
            ShareManager.share(mContext, 0)
        }
        findViewById<ImageView>(R.id.imgShareWxFriends).setOnClickListener {
            ShareManager.share(mContext, 1)
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
