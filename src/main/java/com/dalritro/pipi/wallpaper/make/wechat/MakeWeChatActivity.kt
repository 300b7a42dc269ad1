/*
 * Makes a WeChat skin from the user's video. Submitting needs the decoration accessibility service
 * first. When the content is loaded, the made video is saved as the decoration with the output
 * file name as its id, and a success dialog is shown.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import com.lxj.xpopup.XPopup
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import unnamed.ValueListener
import unnamed.DecorateManager
import unnamed.StringDecoder

/**
 * 制作微信皮肤页面：自己的视频作为装饰显示在微信上
 */
class MakeWeChatActivity : MakeVideoActivity() {

    override fun getEventPage(): String {
        return StringDecoder.decode("")
    }

    override fun loadContent() {
        val bean = WallPaperBean()
        bean.userMakeWallpaper = true
        bean.userMakeWallpaperId = getOutputFileName()
        DecorateManager.saveWallpaper(this, bean)

        // Back press and outside taps are disabled, so the user has to act inside the dialog to
        // leave it.
        XPopup.Builder(this)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, getEventPage()))
            .show()
    }

    override fun submitWallpaper() {
        if (DecorateManager.isAccessibilityServiceEnabled(this)) {
            super.submitWallpaper()
        } else {
            DecorateManager.requestPermission(this, object : ValueListener<Int> {
                override fun call(t: Int) {
                    // super@MakeWeChatActivity is needed because plain super inside the anonymous
                    // object would not reach the activity. Submission continues only when the
                    // callback value is 1.
                    if (t == 1) super@MakeWeChatActivity.submitWallpaper()
                }
            })
        }
    }
}
