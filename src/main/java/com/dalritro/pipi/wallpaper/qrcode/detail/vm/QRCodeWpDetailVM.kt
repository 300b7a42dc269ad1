/*
 * Keeps the QR-code wallpaper detail page's state across recreation: the template, the picked
 * media, whether the cropped image is placed, and the container's view state. Media moves from
 * setPickedMedia, through clearSelection after cropping, to resetState after the wallpaper is set.
 * The model also renders the container, saves the result to the cache or the album, and tracks
 * events tagged with the template id.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ImageUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 二维码壁纸详情页的数据：当前模板、用户选的图片、合成图的保存，以及页面埋点
 */
class QRCodeWpDetailVM : ViewModel() {

    /** 保存结果：[type] 是保存下来的文件路径 */
    class SaveResult(val success: Boolean, val type: String = "")

    var currentBean: QRCodeWpBean? = null

    private var picked: LocalMedia? = null

    /** 选好、还没裁剪的图片 */
    val pickedMedia: LocalMedia?
        get() = picked

    // 裁剪后的图片已放进二维码区域
    private var mediaReady = false

    /**
     * Held in the ViewModel, so it outlives the activity between saveViewState and
     * restoreViewState.
     */
    private var lastState: WallpaperQRContainerState? = null

    /** 保存到相册的结果 */
    val resultLiveData = MutableLiveData<SaveResult>()

    fun setPickedMedia(media: LocalMedia) {
        picked = media
    }

    /** 裁剪完成：选中的图片已用掉，二维码区域里是用户的图片 */
    fun clearSelection() {
        picked = null
        mediaReady = true
    }

    fun isMediaReady(): Boolean = mediaReady

    /** 壁纸设置成功后回到初始状态 */
    fun resetState() {
        picked = null
        mediaReady = false
    }

    /** 合成当前画面（壁纸 + 二维码区域） */
    fun saveToCache(container: WallpaperQRContainer): Bitmap? = render(container)

    /** 页面重建前记下容器的状态，重建后用 [restoreViewState] 放回 */
    fun saveViewState(container: WallpaperQRContainer) {
        lastState = container.viewState
    }

    fun restoreViewState(container: WallpaperQRContainer) {
        // Does nothing if no state was ever saved, and leaves the container as it is.
        lastState?.let { container.viewState = it }
    }

    /** 在 IO 线程把 [compose] 合成的图写进缓存目录 */
    suspend fun cacheSave(context: Context, compose: () -> Bitmap?): SaveResult {
        // compose runs on the caller's thread before the switch, and only the JPEG write moves to
        // IO. A null bitmap fails without touching the disk.
        val bitmap = compose() ?: return SaveResult(false)
        return withContext(Dispatchers.IO) {
            val file = File(context.cacheDir, "qrcode_wallpaper_" + System.currentTimeMillis() + ".jpg")
            if (ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG)) SaveResult(true, file.path)
            else SaveResult(false)
        }
    }

    /** 把合成图存进相册，结果发到 [resultLiveData] */
    fun bindContainer(container: WallpaperQRContainer) {
        val bitmap = saveToCache(container)
        // With no bitmap, nothing is written to the album and the result is a failure with an
        // empty path.
        val file = bitmap?.let { ImageUtils.save2Album(it, Bitmap.CompressFormat.JPEG) }
        // setValue must run on the main thread, so bindContainer has to be called there. It
        // renders and saves synchronously.
        resultLiveData.value = SaveResult(file != null, file?.path ?: "")
    }

    fun trackClick(type: String, value: String) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                type,
                value,
                cominghur4 = currentBean?.id?.toString() ?: ""
            )
        )
    }

    /**
     * Sends the same event as trackClick, but with page in the slot that trackClick fills with a
     * decoded constant.
     */
    fun trackEvent(page: String, type: String, value: String) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                page,
                type,
                value,
                cominghur4 = currentBean?.id?.toString() ?: ""
            )
        )
    }

    private fun render(view: View): Bitmap? {
        // A view that has not been laid out has zero size, and createBitmap would throw on it, so
        // this returns null.
        if (view.width <= 0 || view.height <= 0) return null
        // ARGB_8888 takes 4 bytes per pixel, so a 1080×2340 view needs about 10 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
