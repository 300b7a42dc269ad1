/*
 * A Robolectric test that builds WidgetDetailAct with cleared preferences and hands it two
 * catalogue beans directly through onWidgetListLoaded. It lays the list out at a fixed size,
 * scrolls it and lets the looper settle, so the preview title follows the card that comes to rest.
 * It then clicks save and accepts either of two VIP activities as the next start. The
 * StartedAppInstance rule must be active when the activity is built.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import unnamed.StartedAppInstance

/** The detail screen previews a catalogue widget with its edit controls; saving a VIP widget goes to the VIP page. */
@RunWith(RobolectricTestRunner::class)
class WidgetDetailUnlockTest {

    // the pin-support check reaches the app through MainApplication's instance, as once the app has started
    @get:Rule
    val appInstance = StartedAppInstance()

    @Test
    fun savingAVipWidgetOpensTheVipPage() {
        val app = RuntimeEnvironment.getApplication()
        // Clearing the default preferences keeps values stored by earlier tests out of this
        // screen.
        SPUtils.getInstance().clear()
        val act = Robolectric.buildActivity(WidgetDetailAct::class.java).setup().get()
        // the screen's own request cannot leave (its mode and widget code share the hidden extra key ""):
        // it gets the server's detail answer as its presenter hands it on
        val beans = GsonUtils.fromJson("""[{"widgetCode":"Creativity_Spell_Haoyun_22","widgetName":"Good luck","vipStatus":1},
            {"widgetCode":"Creativity_Spell_Haoyun2_22","widgetName":"Gold record","vipStatus":2}]""", Array<WidgetInfoBean>::class.java)
        // The test expects the first bean, "Good luck", to be the one previewed, and saving it
        // leads to a VIP page.
        act.onWidgetListLoaded(beans.toList())
        val list = act.findViewById<RecyclerView>(R.id.rcvList)
        // Measuring with 0 asks for an unspecified size; laying out at the screen's width and 1200
        // px gives the RecyclerView children to lay out and scroll.
        list.measure(0, 0); list.layout(0, 0, act.resources.displayMetrics.widthPixels, 1200) // the screen the cards' margins are for
        // a swipe coming to rest previews the widget fully in view (both fit: the first)
        list.smoothScrollToPosition(1)
        // Two seconds of looper time lets the smooth scroll finish and its settle callback update
        // the preview.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        assertEquals("Good luck", act.findViewById<TextView>(R.id.tvTitle).text.toString())

        act.findViewById<View>(R.id.abSaveToMyWidget).performClick()
        val next = shadowOf(app).nextStartedActivity.component!!.className
        // Using the class name as the message shows, on failure, which activity was started
        // instead.
        assertTrue(next, next == GrantVipForLaunchAct::class.java.name || next == NatureGrantVipAct::class.java.name)
    }
}
