/*
 * Glide bitmap transformation that rotates each image by a fixed angle, and folds that angle into
 * the disk cache key.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class RotateTransformation(private val rotationAngle: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val matrix = Matrix().apply { postRotate(rotationAngle) }
        // The result takes the rotated bounding box, so 90 degrees on a 100x50 source gives
        // 50x100; outWidth and outHeight play no part. Filtering is on to smooth the rotated
        // pixels.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Adding the angle to the key keeps images rotated by different angles apart in the disk
        // cache.
        messageDigest.update((StringDecoder.decodeString("") + rotationAngle).toByteArray(Key.CHARSET))
    }
}
