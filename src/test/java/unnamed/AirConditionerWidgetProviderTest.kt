/*
 * Places air-conditioner widgets of two WidgetType codes through PlacedWidget, which exposes the
 * app, the rendered view and the widget's handler, and checks taps and redraws. Both tests share
 * the power state of the AirConditionerWidgetManager singleton, so the second forces it off first
 * and flips it back at the end, and each test destroys its handler before returning.
 */
package unnamed

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AirConditionerWidgetProviderTest {

    @Test
    fun thePlacedAirConditionerSendsItsButtonsAndRedrawsOnAStateChange() {
        val placed = PlacedWidget(WidgetType.Creativity_AirConditioner_22.code)
        // The bitmap is read fresh on each call, so comparing the ones taken before and after a
        // change shows whether the image was replaced.
        val drawn = { (placed.view().findViewById<ImageView>(R.id.image).drawable as BitmapDrawable).bitmap }
        val before = drawn()

        // a button is a broadcast to the widget's provider, which hands it to this handler
        placed.view().findViewById<View>(R.id.ivState).performClick()
        assertEquals(AppWidget22Provider::class.java.name, shadowOf(placed.app).broadcastIntents.last().component!!.className)
        // every change of the shared air conditioner redraws the placed widget
        AirConditionerWidgetManager.getInstance().togglePower()
        assertNotSame(before, drawn())
        placed.handler.destroy()
    }

    @Test
    fun theWideAirConditionerFirstDrawnOffTurnsOnAtTheFirstTap() {
        val shared = AirConditionerWidgetManager.getInstance()
        // The singleton may still be on from an earlier test; turning it off makes the widget's
        // first face the off one.
        if (shared.state.state) shared.togglePower()
        val placed = PlacedWidget(WidgetType.Creativity_AirConditioner_42.code)
        assertNotNull(placed.view().findViewById<View>(R.id.ivBackground)) // the off face

        placed.view().findViewById<View>(R.id.fl_root).performClick()
        // The click only sends a broadcast, so the test hands the last one to the handler itself.
        placed.handler.handleBroadcast(placed.app, shadowOf(placed.app).broadcastIntents.last())
        assertNull(placed.view().findViewById<View>(R.id.ivBackground)) // an on face
        placed.handler.destroy()
        shared.togglePower()
    }
}
