/*
 * Runs the video wallpaper maker as a charging wallpaper flow. Submitting first checks for the
 * draw-over-other-apps permission on Android 6.0 and later, and only passes on to the parent's
 * submit once it is granted. If it is missing, a dialog explains why, and confirming it starts the
 * system request. After the content loads, the output file name becomes the id of a user-made
 * wallpaper given to ChargeManager, and a success dialog appears.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import com.lxj.xpopup.XPopup
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.StringDecoder

class MakeChargeoActivity : MakeVideoActivity() {
    override fun bindViews() {
        super.bindViews()
        findViewById<BoomTextView>(R.id.tvSetWallpaper).text = StringDecoder.decode("")
    }

    override fun getEventPage(): String {
        return StringDecoder.decode("")
    }

    override fun loadContent() {
        val bean = WallPaperBean()
        bean.userMakeWallpaper = true
        // The made wallpaper is identified by the name from getOutputFileName, not by a fresh id.
        bean.userMakeWallpaperId = getOutputFileName()
        ChargeManager.instance.applyWallPaper(this, bean)

        // Back presses and outside taps do not close this success dialog.
        XPopup.Builder(this)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getEventPage()))
            .show()
    }

    override fun submitWallpaper() {
        //check float permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                super.submitWallpaper()
            } else {
                //request float permission
                XPopup.Builder(this)
                    .asCustom(
                        RequestFloatPermissionDialog(
                            this,
                            object : RequestFloatPermissionDialog.FloatPermissionCallback {
                                override fun onConfirm() {
                                    PermissionUtils.requestDrawOverlays(object :
                                        PermissionUtils.SimpleCallback {
                                        override fun onGranted() {
                                            // The qualified super call reaches the parent's submit
                                            // from inside the nested anonymous objects; an
                                            // unqualified call would rerun this override and its
                                            // permission check.
                                            super@MakeChargeoActivity.submitWallpaper()
                                        }

                                        override fun onDenied() {
                                            // On denial nothing is submitted, so the user has to
                                            // tap submit again.
                                            ToastUtils.showShort(StringDecoder.decode(""))
                                        }

                                    })
                                }
                            }
                        )
                    ).show()
            }
        } else {
            super.submitWallpaper()
        }
    }

    /**
     * Reuses the parent video screen's layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_make_video
    }
}
