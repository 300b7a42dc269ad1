/*
 * Gives access to the app's default SPUtils store and reads and writes bitmaps on disk. Both
 * loadBitmap overloads answer null rather than throw when a picture can't be read. The sized one
 * first reads only the bounds, then decodes a power-of-two subsample and scales that. saveBitmap
 * creates the target folder when needed and reports success as a boolean.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.blankj.utilcode.util.SPUtils
import java.io.File
import java.io.FileOutputStream

/** The app's key-value store and the files of the pictures made from the user's media. */
object PreferenceStore {

    @JvmStatic
    fun getPrefs(): SPUtils = SPUtils.getInstance()

    /** Reads the picture at [path] (a file path or a content uri); null when it can't be read. */
    @JvmStatic
    fun loadBitmap(context: Context, path: String?): Bitmap? {
        if (path.isNullOrEmpty()) return null
        return try {
            // Content uris must go through the ContentResolver, because decodeFile only
            // understands file paths; a null stream from openInputStream gives null.
            if (path.startsWith("content://")) {
                context.contentResolver.openInputStream(Uri.parse(path))?.use { BitmapFactory.decodeStream(it) }
            } else {
                BitmapFactory.decodeFile(path)
            }
        } catch (e: Exception) {
            null
        }
    }

    /** Reads the picture at [path] scaled to [size] x [size] px; null when it can't be read. */
    @JvmStatic
    fun loadBitmap(path: String, size: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || size <= 0) return null
        var sample = 1
        // Doubles the sample while both halved sides still reach size. For example, 4000x3000 at
        // size 500: samples 2 and 4 pass, but 8 would leave 375 px high, so the sample stays 4 and
        // about 1000x750 is decoded.
        while (bounds.outWidth / (sample * 2) >= size && bounds.outHeight / (sample * 2) >= size) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
        // The final scale ignores the aspect ratio, so a non-square picture is stretched to the
        // square.
        return Bitmap.createScaledBitmap(bitmap, size, size, true)
    }

    /** Writes [bitmap] as a PNG named [name] into [folder]; true when written. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, folder: String, name: String): Boolean {
        return try {
            val dir = File(folder)
            // A folder that is missing and can't be created ends the save with false before any
            // file is opened.
            if (!dir.exists() && !dir.mkdirs()) return false
            FileOutputStream(File(dir, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            false
        }
    }
}
