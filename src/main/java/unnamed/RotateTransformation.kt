package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import java.security.MessageDigest

class RotateTransformation(private val rotationAngle: Float) : u8f6cu60f3u73a9u73a9u7545u60f3() {

    override fun 玩畅畅想畅转畅畅想转(pool: u60f3u8f6cu7545u60f3u73a9u60f3u73a9, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val matrix = Matrix().apply { postRotate(rotationAngle) }
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
    }

    override fun 转想玩畅想(messageDigest: MessageDigest) {
        messageDigest.update((StringDecoder.decodeString("") + rotationAngle).toByteArray(df5.转想玩畅想))
    }
}
