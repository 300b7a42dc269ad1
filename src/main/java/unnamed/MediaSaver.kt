/*
 * Saves a remote image or video to the gallery. It first asks for storage read/write permission
 * through PermissionHelper, then downloads the URL to a time-stamped file under the external cache
 * directory. The downloaded file goes to GallerySaver according to the media type, the outcome is
 * reported through MediaSaveCallback, and the temporary file is deleted. Permission refusal,
 * download failure and gallery save failure each map to their own MediaSaveError.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.base.utils.media.MediaTyeInfo
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import java.io.File

object MediaSaver {

    fun saveVideo(context: Context, url: String, callback: MediaSaveCallback) {
        requestPermissionAndSave(context, url, MediaTyeInfo.VIDEO, callback)
    }

    fun saveImage(context: Context, url: String, callback: MediaSaveCallback) {
        requestPermissionAndSave(context, url, MediaTyeInfo.IMAGE, callback)
    }

    private fun requestPermissionAndSave(context: Context, url: String, info: MediaTyeInfo, callback: MediaSaveCallback) {
        // A context that is not an Activity ends the request here, and neither callback method is
        // called.
        val activity = context as? Activity ?: return
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                download(context, url, info, callback)
            }

            override fun onRefused() {
                ToastUtils.showShort(StringDecoder.decodeString(""), *emptyArray<Any>())
                // Refusal shows a toast and reports PERMISSION_DETAIN; no download starts.
                callback.onError(MediaSaveError.PERMISSION_DETAIN)
            }
        })
    }

    private fun download(
        context: Context,
        url: String,
        info: MediaTyeInfo,
        callback: MediaSaveCallback
    ) {
        val filePath = buildFilePath(context, info, url)
        DownloadHelper.download(url, filePath, object : DownloadCallback<String> {
            // Download progress is ignored.
            override fun onProgress(current: Int, total: Int) {

            }

            override fun onSuccess(data: String) {
                // The path passed to onSuccess goes to the image or video gallery routine; the
                // when covers both media types.
                val success = when (info) {
                    MediaTyeInfo.IMAGE -> GallerySaver.saveImageFromPath(context, data)
                    MediaTyeInfo.VIDEO -> GallerySaver.saveFileToGallery(context, data)
                }
                if (success) callback.onSuccess() else callback.onError(MediaSaveError.SAVE_FAILED)
                // The downloaded temp file is removed once it has been handed over
                FileUtils.delete(filePath)
            }

            override fun onFailure() {
                // On download failure only DOWNLOAD_FAILED is reported; no file deletion is
                // attempted here.
                callback.onError(MediaSaveError.DOWNLOAD_FAILED)
            }
        })
    }

    private fun buildFilePath(context: Context, info: MediaTyeInfo, url: String): String {
        return StringBuilder()
            .append(context.externalCacheDir?.absolutePath)
            .append(File.separator)
            .append(StringDecoder.decodeString(""))
            .append(File.separator)
            .append(when (info) {
                // File name is a type-specific prefix, the current time in milliseconds and a
                // type-specific suffix.
                MediaTyeInfo.IMAGE -> "${StringDecoder.decodeString("")}${System.currentTimeMillis()}${StringDecoder.decodeString(
                    ""
                )}"
                MediaTyeInfo.VIDEO -> "${StringDecoder.decodeString("")}${System.currentTimeMillis()}${StringDecoder.decodeString(
                    ""
                )}"
            })
            .toString()
    }
}
