/*
 * Every callback of this double-tap listener throws NotImplementedError with a message joined from
 * two decoded strings. A double tap or a confirmed single tap delivered to it therefore raises
 * that error instead of returning a result.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

class UnimplementedDoubleTapListener : GestureDetector.OnDoubleTapListener {
    override fun onDoubleTap(p0: MotionEvent?): Boolean {
        val reason = StringDecoder.decodeString("")
        throw NotImplementedError(StringDecoder.decodeString("") + reason)
    }

    override fun onDoubleTapEvent(p0: MotionEvent?): Boolean {
        val reason = StringDecoder.decodeString("")
        throw NotImplementedError(StringDecoder.decodeString("") + reason)
    }

    override fun onSingleTapConfirmed(p0: MotionEvent?): Boolean {
        val reason = StringDecoder.decodeString("")
        throw NotImplementedError(StringDecoder.decodeString("") + reason)
    }
}
