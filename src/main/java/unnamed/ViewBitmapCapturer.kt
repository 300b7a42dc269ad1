/*
 * Uses the view's laid-out size; createBitmap throws when the width or height is zero.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/** 按视图当前尺寸截图 */
object ViewBitmapCapturer {
    fun capture(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
}
