/*
 * Checks that touching a DragProgressBar reports progress through ProgressCallBack as a whole
 * percent of its width, and that a drag past the right edge is held at the end.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DragProgressBarTest {

    @Test
    fun draggingMovesTheThumbAndReportsPercentClampedToTheBar() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bar = DragProgressBar(activity)
        val reported = mutableListOf<Int>()
        bar.setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) { reported += progress }
        })
        // An exact width of 1000 px keeps the numbers simple, and the bar is laid out at that
        // width with its own measured height.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        bar.layout(0, 0, 1000, bar.measuredHeight)
        val t = SystemClock.uptimeMillis()
        // Down at x=500 of 1000 reports 50. The move to x=5000 lies far past the edge and is held
        // at 100, which getProgress returns as the fraction 1.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500f, 5f, 0))
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5000f, 5f, 0))

        assertEquals(listOf(50, 100), reported)
        assertEquals(1f, bar.getProgress(), 0f)
    }
}
