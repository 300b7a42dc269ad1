/*
 * Helpers that decode a file, centre-crop to a size, blur a copy, draw one bitmap centred over
 * another, and copy a file. blur hands RenderScriptBlur a mutable ARGB_8888 copy, because that
 * blur writes its result back into the bitmap it gets; the caller's source therefore stays
 * unchanged.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.media.ThumbnailUtils
import com.blankj.utilcode.util.FileUtils

/** Bitmap and file steps of the make screens: the blurred backdrop of a picture preview and the copy of a picked video. */
object PrefsHolder {

    fun decodeBitmap(path: String?): Bitmap? = path?.let { BitmapFactory.decodeFile(it) }

    /** Scales [source] to fill width x height and keeps its centre. */
    fun cropCenter(source: Bitmap, width: Int, height: Int): Bitmap =
        ThumbnailUtils.extractThumbnail(source, width, height)

    fun blur(context: Context, source: Bitmap, radius: Int): Bitmap =
        RenderScriptBlur.blur(context, source.copy(Bitmap.Config.ARGB_8888, true), radius)

    /** [foreground] drawn in the middle of a copy of [background]. */
    fun drawOverlay(background: Bitmap, foreground: Bitmap): Bitmap {
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        // The offsets centre the foreground; for example, 900x1600 on 1080x1920 lands at (90,
        // 160). A larger foreground gets negative offsets and is clipped.
        canvas.drawBitmap(
            foreground,
            (result.width - foreground.width) / 2f,
            (result.height - foreground.height) / 2f,
            null
        )
        return result
    }

    /**
     * A null source path answers false without touching the file system.
     */
    fun copyFile(sourcePath: String?, destPath: String): Boolean =
        sourcePath != null && FileUtils.copy(sourcePath, destPath)
}
