/*
 * Builds Course4DecorateAct through Robolectric's full lifecycle. It then reads both the adapter's
 * data and the RecyclerView's item count, so the course list and what the list shows are checked
 * to agree.
 */
package com.dalritro.pipi.wallpaper.decorate

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.CourseType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The decorate permission course: one video course per phone maker, and back closes the screen. */
@RunWith(RobolectricTestRunner::class)
class Course4DecorateActTest {

    @Test
    fun listsTheCourseOfEachPhoneMaker_andBackCloses() {
        val activity = Robolectric.buildActivity(Course4DecorateAct::class.java).setup().get()
        // The order is part of the check: the same types listed in another order would fail.
        assertEquals(
            listOf(
                CourseType.PERMISSION_FOR_DECORATE_OPPO, CourseType.PERMISSION_FOR_DECORATE_VIVO,
                CourseType.PERMISSION_FOR_DECORATE_HW, CourseType.PERMISSION_FOR_DECORATE_HONOR,
                CourseType.PERMISSION_FOR_DECORATE_XM
            ),
            activity.adapter.data.map { it.type }
        )
        assertEquals(5, activity.findViewById<RecyclerView>(R.id.rcvList).adapter!!.itemCount)

        // isFinishing becoming true shows that the back view calls finish on the activity.
        activity.findViewById<android.view.View>(R.id.imgBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
