/*
 * Configures the shared make-wallpaper screen for still pictures. The overrides supply the layout,
 * type code 1, a 10 MiB size limit and several decoded strings. The preview shows the chosen
 * picture over a blurred square backdrop made from the same bitmap. Loading content hands the
 * picture's path to WallPaperModuleHelper.
 */
package com.dalritro.pipi.wallpaper.make.picture

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import unnamed.PrefsHolder
import unnamed.StringDecoder
import java.io.IOException

/**
 * 制作图片壁纸页面
 */
class MakePictureActivity : MakeBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_make_picture
    }

    override fun getSaveDir(): String {
        return StringDecoder.decode("")
    }

    override fun getFilePrefix(): String {

        return StringDecoder.decode("")
    }

    override fun getWallpaperType(): Int {
        return 1
    }

    override fun getEventPage(): String {
        return StringDecoder.decode("")
    }

    override fun getCategory(): String {
        return StringDecoder.decode("")
    }

    override fun getSizeLimit(): Long {
        // 10485760 bytes is 10 × 1024 × 1024, which is 10 MiB.
        return 10485760L
    }

    override fun getPageName(): String {
        return StringDecoder.decode("")
    }

    /**
     * 应用模糊效果
     */
    override fun applyBlurPreview() {
        super.applyBlurPreview()
        // If parameters or its path is null, or decoding gives no bitmap, the preview is left as
        // the base call set it.
        val originBitmap = PrefsHolder.decodeBitmap(parameters?.path) ?: return
        // The square side is the larger dimension, so a 1080×1920 picture gives a 1920×1920 square
        // for cropCenter.
        var bitmapSize = originBitmap.width
        if (originBitmap.height > originBitmap.width) {
            bitmapSize = originBitmap.height
        }
        val bgBitmap = PrefsHolder.cropCenter(originBitmap, bitmapSize, bitmapSize)
        // The blurred square is the background, and drawOverlay gets the unblurred original as its
        // second argument.
        val blurBitmap = PrefsHolder.blur(this, bgBitmap, 20)
        val overlayBitmap = PrefsHolder.drawOverlay(blurBitmap, originBitmap)
        findViewById<ImageView>(R.id.ivDetail).setImageBitmap(overlayBitmap)
    }

    @Throws(IOException::class)
    override fun loadContent() {
        WallPaperModuleHelper.setWallpaperFromFile(this, parameters?.path)
    }
}
