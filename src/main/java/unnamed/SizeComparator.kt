/*
 * Orders camera sizes by height and breaks ties by width, so 640x480 precedes 1280x480, which
 * precedes 320x720.
 */
package unnamed

import android.hardware.Camera

/** 相机尺寸从小到大排序 */
class SizeComparator : Comparator<Camera.Size> {
    override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int =
        if (lhs.height != rhs.height) lhs.height.compareTo(rhs.height) else lhs.width.compareTo(rhs.width)
}
