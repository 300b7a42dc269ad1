/*
 * Opens camera id 0 through the legacy android.hardware.Camera API and chooses picture and preview
 * sizes that reach a 720-pixel minimum height and roughly match a 1.778 aspect ratio. It then
 * records the sizes the camera accepted. Calls go open, then bindPreviewTexture, then
 * startPreview, and release stops and frees the device. open releases any camera already held, so
 * calling it twice does not leave two cameras open. getPreviewSize returns null until open has
 * configured a camera.
 */
package unnamed

import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.Camera
import java.io.IOException
import java.util.Collections

class CameraPreview {
    private val sizeComparator = SizeComparator()
    private var previewSize: Point? = null
    private var pictureSize: Point? = null
    private val config = CameraConfig()
    private var camera: Camera? = null

    private var selectedPreviewSize: Camera.Size? = null
    private var selectedPictureSize: Camera.Size? = null

    init {
        config.previewMinHeight = 720
        config.pictureMinHeight = 720
        // 1.778 approximates 16:9, so sizes such as 1280×720 or 1920×1080 pass the ratio check.
        config.aspectRatio = 1.778f
    }

    private fun pickPictureSize(
        sizes: List<Camera.Size>,
        previewRatio: Float,
        pictureMinHeight: Int
    ): Camera.Size {
        // Sorts the caller's list in place; the first size in SizeComparator order that meets both
        // the height and ratio tests wins.
        Collections.sort(sizes, sizeComparator)
        // Falls back to the first size after sorting when none matches
        var selectSize = sizes[0]

        for (size in sizes) {
            if (size.height >= pictureMinHeight && matchesAspect(size, previewRatio)) {
                selectSize = size
                break
            }
        }
        return selectSize
    }

    private fun matchesAspect(size: Camera.Size, previewRatio: Float): Boolean {
        val aspectRatio = size.width.toFloat() / size.height
        // Tolerance is 0.03 in width/height ratio, e.g. 1920×1080 is 1.7778 and differs from 1.778
        // by about 0.0002, so it matches, while 1440×1080 is 1.333 and does not.
        return Math.abs(aspectRatio - previewRatio) <= 0.03
    }

    private fun pickPreviewSize(
        sizes: List<Camera.Size>,
        previewRatio: Float,
        previewMinHeight: Int
    ): Camera.Size {
        // Same selection rule as pickPictureSize, applied to preview sizes with the preview
        // minimum height.
        Collections.sort(sizes, sizeComparator)
        // Falls back to the first size after sorting when none matches
        var selectSize = sizes[0]

        for (size in sizes) {
            if (size.height >= previewMinHeight && matchesAspect(size, previewRatio)) {
                selectSize = size
                break
            }
        }
        return selectSize
    }

    fun release() {
        if (camera != null) {
            try {
                // Preview is stopped before the device is released.
                camera?.stopPreview()
                camera?.release()
                camera = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun open() {
        if (camera != null) {
            release()
        }
        camera = Camera.open(0)
        if (camera != null) {
            val parameters = camera!!.parameters!!
            val picSize = pickPictureSize(
                parameters.supportedPictureSizes,
                config.aspectRatio,
                config.pictureMinHeight
            )
            val previewSize = pickPreviewSize(
                parameters.supportedPreviewSizes, config.aspectRatio, config.previewMinHeight
            )
            parameters.setPictureSize(picSize.width, picSize.height)
            parameters.setPreviewSize(previewSize.width, previewSize.height)

            // Parameters are applied to the camera before the sizes are read back, so the stored
            // points reflect what the camera holds.
            camera?.parameters = parameters

            val pSize = parameters.previewSize
            val pictureSize = parameters.pictureSize
            // Width and height are swapped, e.g. a 1920×1080 picture size is stored as Point(1080,
            // 1920).
            this.pictureSize = Point(pictureSize.height, pictureSize.width)
            this.previewSize = Point(pSize.height, pSize.width)
        }
    }

    fun bindPreviewTexture(surfaceTexture: SurfaceTexture?) {
        // Does nothing when open has not been called or when release has already run.
        if (camera == null) {
            return
        }
        try {
            camera?.setPreviewTexture(surfaceTexture)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun getPreviewSize(): Point? {
        return previewSize
    }

    fun startPreview() {
        camera?.startPreview()
    }

}
