/*
 * Seeds the size lists of the shadow camera, then lets CameraPreview open camera 0 and choose a
 * preview size.
 */
package unnamed

import android.graphics.Point
import android.hardware.Camera
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraPreviewTest {

    /** 透明壁纸取景：选不低于 720 的 16:9 尺寸（最小的那个），并按竖屏交换宽高 */
    @Test
    fun open_picksSmallest16by9SizeAtLeast720_inPortrait() {
        val camera = Camera.open(0)
        camera.parameters = camera.parameters.apply {
            set("preview-size-values", "1920x1080,640x480,960x720,1280x720")
            set("picture-size-values", "800x600,1920x1080")
        }
        camera.release()

        val preview = CameraPreview()
        preview.open()

        // The 16:9 sizes are 1920x1080 and 1280x720, and 1280x720 is the smaller one whose short
        // side is at least 720. 960x720 is 4:3 and is passed over. Portrait then swaps the chosen
        // size to 720 by 1280.
        assertEquals(Point(720, 1280), preview.getPreviewSize())
        preview.release()
    }
}
