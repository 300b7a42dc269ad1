/*
 * Lays out a TextLockerView at 800 by 800, feeds it synthetic touch events and checks which
 * LockViewState values reach its listener. In DRAW_LINE mode the first drawn path is reported and
 * the next path is checked against it. A single cell or a touch between cells reports nothing, and
 * CLOSE mode ignores input. Text mode is what a view gets when setMode is never called, and it
 * needs a real activity so that tapping a cell can open the edit dialog. Text confirmed in that
 * dialog lands in CellFactory.textList.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextLockerViewTest {

    private lateinit var view: TextLockerView
    /**
     * Every state the view reports, in order, and the tests compare it with whole expected lists.
     */
    private val states = ArrayList<LockViewState>()

    @Before
    fun setUp() {
        view = TextLockerView(RuntimeEnvironment.getApplication())
        // 800 x 800: cell centres at 100, 400, 700 on each axis
        view.layout(0, 0, 800, 800)
        view.setLockViewStateChangeListener { states.add(it) }
        view.setMode(LockViewMode.DRAW_LINE)
    }

    /**
     * Maps cell index 0 to 8, row by row, to its centre: cell 5 is column 2, row 1, so (700, 400).
     */
    private fun centre(i: Int) = floatArrayOf(100f + 300f * (i % 3), 100f + 300f * (i / 3))

    private fun touch(action: Int, xy: FloatArray) {
        val t = SystemClock.uptimeMillis()
        // Down time and event time are the same, and the event goes straight to onTouchEvent with
        // no dispatch through a parent.
        val e = MotionEvent.obtain(t, t, action, xy[0], xy[1], 0)
        view.onTouchEvent(e)
        e.recycle()
    }

    private fun draw(vararg cells: Int) {
        touch(MotionEvent.ACTION_DOWN, centre(cells[0]))
        cells.drop(1).forEach { touch(MotionEvent.ACTION_MOVE, centre(it)) }
        // One DOWN, then a MOVE to each later cell, then UP on the last cell, so draw(0, 1, 2, 5)
        // sends one DOWN, three MOVEs and one UP.
        touch(MotionEvent.ACTION_UP, centre(cells.last()))
    }

    @Test
    fun drawingAPatternReportsTheCellsInOrder() {
        draw(0, 1, 2, 5)
        // A first pattern of four cells yields exactly one state.
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST), states)
        // same cells, other order: not the same pattern
        draw(5, 2, 1, 0)
        assertEquals(LockViewState.ERROR_DRAW_LINE_FOR_SECOND, states.last())
        // same order: confirmed and saved through AesCipher, whose charset/key are hidden (empty) strings
        assertThrows(IllegalArgumentException::class.java) { draw(0, 1, 2, 5) }
    }

    @Test
    fun tooShortAPatternOrATouchOffTheCellsReportsNothing() {
        // A one-cell pattern reports nothing.
        draw(4)
        // (250, 250) lies 150 from the centres of cells 0 and 4 on both axes, on no cell, so this
        // tap reports nothing either.
        touch(MotionEvent.ACTION_DOWN, floatArrayOf(250f, 250f))
        touch(MotionEvent.ACTION_UP, floatArrayOf(250f, 250f))
        assertEquals(emptyList<LockViewState>(), states)
    }

    @Test
    fun closedViewTakesNoInput() {
        view.setMode(LockViewMode.CLOSE)
        draw(0, 1, 2)
        assertEquals(emptyList<LockViewState>(), states)
    }

    @Test
    fun tappingACellInTextModeEditsAndKeepsItsText() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Built on an activity rather than the application, so the dialog opened by a tap has a
        // window, and its fields can be found through the activity.
        view = TextLockerView(activity)
        view.layout(0, 0, 800, 800)
        view.setLockViewStateChangeListener { states.add(it) }
        touch(MotionEvent.ACTION_DOWN, centre(4))
        touch(MotionEvent.ACTION_UP, centre(4))
        assertEquals(listOf(LockViewState.CLICK_TEXT_CELL), states)
        activity.findViewById<EditText>(R.id.edtLockDialog).setText("A")
        activity.findViewById<TextView>(R.id.tvLockDialog).performClick()
        assertEquals(LockViewState.CELL_TEXT_CHANGE, states.last())
        // The new text is stored at index 4, the tapped cell, in CellFactory.textList.
        assertEquals("A", CellFactory.textList[4])
    }
}
