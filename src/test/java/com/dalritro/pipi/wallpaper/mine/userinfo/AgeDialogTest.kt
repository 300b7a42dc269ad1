/*
 * Tests AgeDialog, which offers three age ranges and reports its outcome through
 * AgeSelectListener. Each test shows the dialog with XPopup, acts on it, and then reads the values
 * gathered in results. The local server records request bodies and serves the queued status codes.
 * A saved pick comes back as its text; a refused save or a close comes back as null.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.XPopup
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.AgeSelectListener
import unnamed.LocalAppServer
import unnamed.waitFor
import java.util.concurrent.TimeUnit

/** Editing the profile's age: the dialog sends the picked age range to the server and hands back what was saved. */
@RunWith(RobolectricTestRunner::class)
class AgeDialogTest {

    @get:Rule
    val server = LocalAppServer()

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Every onAgeSelected value in the order it arrived. A null entry marks a failed save or a
     * close.
     */
    private val results = ArrayList<String?>()

    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun showDialog(): AgeDialog {
        val dialog = AgeDialog(activity, arrayListOf("18-24", "25-30", "31-40"), object : AgeSelectListener {
            override fun onAgeSelected(action: String?) {
                results.add(action)
            }
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        settle()
        return dialog
    }

    @Test
    fun pickedAgeIsSentAndHandedBackOnceSaved() {
        val dialog = showDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.ageRecyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // Position 1 is 25-30 in the list given to the dialog.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()

        server.answers.add(200 to "{}")
        dialog.findViewById<TextView>(R.id.confirm).performClick()
        waitFor { results.isNotEmpty() }
        assertEquals(listOf<String?>("25-30"), results)
        // The single request body carries the picked range, so the dialog sent it before handing
        // it back.
        assertEquals("25-30", JSONObject(server.bodies.single()).getString(""))
        assertFalse(dialog.isShow)
    }

    @Test
    fun refusedOrClosedDialogHandsBackNothing() {
        // A 500 answer makes the save fail, so the listener gets null instead of a range.
        server.answers.add(500 to "{}")
        showDialog().findViewById<TextView>(R.id.confirm).performClick()
        waitFor { results.isNotEmpty() }
        assertNull(results.single())

        results.clear()
        // A close sends no request and reports null at once, so no wait is needed.
        showDialog().findViewById<android.widget.ImageView>(R.id.close).performClick()
        assertEquals(listOf<String?>(null), results)
    }
}
